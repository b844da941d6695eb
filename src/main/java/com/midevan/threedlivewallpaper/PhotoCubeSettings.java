package com.midevan.threedlivewallpaper;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings of the photo-cube wallpaper: its frame, background and stars.
 */
public class PhotoCubeSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.photo_cube_settings);
	}
}
