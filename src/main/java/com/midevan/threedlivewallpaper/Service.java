package com.midevan.threedlivewallpaper;

import android.view.SurfaceHolder;

/**
 * The face wallpaper: the faces composed in MainActivity on a turning cube.
 */
public class Service extends GLWallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new FaceEngine();
	}

	class FaceEngine extends GLEngine {

		final CubeRenderer renderer = new CubeRenderer();

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setRenderer(renderer);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			// Read again on each show, so a new composition appears.
			if (visible) {
				renderer.setFaceScene(Service.this);
			}
			super.onVisibilityChanged(visible);
		}
	}
}
