package com.midevan.threedlivewallpaper;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

/**
 * The photo-cube wallpaper: the saved faces under the frame, background and stars chosen in
 * PhotoCubeSettings.
 */
public class GLExample extends GLWallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new CubeEngine() {
			@Override
			void loadImages() {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GLExample.this);
				Resources res = getResources();
				// Values are the 1-based entry numbers; frame 1 is "No Frame".
				int frame = Integer.parseInt(prefs.getString("frame", "1"));
				renderer.setImages(
						CubeRenderer.framed(BitmapFactory.decodeFile(UserPrefs.getInstance(GLExample.this).getCoupleFacePath()),
								frame == 1 ? null : CubeRenderer.image(res, R.array.frame_images, frame)),
						CubeRenderer.image(res, R.array.background_images, Integer.parseInt(prefs.getString("background", "1"))),
						CubeRenderer.image(res, R.array.star_images, Integer.parseInt(prefs.getString("star", "1"))));
			}
		};
	}
}
