package com.midevan.threedlivewallpaper;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;

/**
 * The photo-cube wallpaper: the saved faces under the frame, background and stars chosen in
 * PhotoCubeSettings.
 */
public class GLExample extends GLWallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new PhotoCubeEngine();
	}

	class PhotoCubeEngine extends GLEngine {

		final CubeRenderer renderer = new CubeRenderer();

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setRenderer(renderer);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			// Read again on each show, so new settings appear.
			if (visible) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GLExample.this);
				Resources res = getResources();
				// Values are the 1-based entry numbers; frame 1 is "No Frame".
				int frame = Integer.parseInt(prefs.getString("frame", "1"));
				renderer.setImages(
						CubeRenderer.framed(BitmapFactory.decodeFile(UserPrefs.getInstance(GLExample.this).getBoxColor()),
								frame == 1 ? null : CubeRenderer.image(res, R.array.frame_images, frame)),
						CubeRenderer.image(res, R.array.background_images, Integer.parseInt(prefs.getString("background", "1"))),
						CubeRenderer.image(res, R.array.star_images, Integer.parseInt(prefs.getString("star", "1"))));
			}
			super.onVisibilityChanged(visible);
		}
	}
}
