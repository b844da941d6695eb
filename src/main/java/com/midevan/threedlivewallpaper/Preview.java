/*
 * Shows the face wallpaper's scene full screen: onCreate loads the saved faces and the chosen
 * background into a CubeRenderer and hands it to a GLSurfaceView, whose GL thread onResume and
 * onPause then resume and pause.
 */
package com.midevan.threedlivewallpaper;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * Shows the face wallpaper's scene with the image just saved by MainActivity.
 */
public class Preview extends Activity {

	final CubeRenderer renderer = new CubeRenderer();
	private GLSurfaceView glSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		renderer.setFaceScene(this);
		glSurfaceView = new GLSurfaceView(this);
		glSurfaceView.setRenderer(renderer);
		setContentView(glSurfaceView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		glSurfaceView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		glSurfaceView.onPause();
	}
}
