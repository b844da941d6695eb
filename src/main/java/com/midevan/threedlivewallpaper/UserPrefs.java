/*
 * Keeps one shared wrapper around the app's default shared preferences, seeds a default face path
 * the first time it is built, and offers typed getters and setters for three keys. Each setter
 * uses commit, so a read right after a set sees the new value.
 */
package com.midevan.threedlivewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UserPrefs {

	/**
	 * Built on the first getInstance call and reused afterwards, so later Context arguments are
	 * ignored.
	 */
	private static UserPrefs mUserPrefs;
	private SharedPreferences mSharedPrefs;


	private static final String PREF_COUPLE_FACE = "coupleFace";

	private UserPrefs(Context context) {
		mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Runs after mSharedPrefs is assigned, since init reads and edits it.
		init();
	}

	public static final UserPrefs getInstance(Context context) {
		if (mUserPrefs == null) {
			mUserPrefs = new UserPrefs(context);
		}
		return mUserPrefs;
	}

	/**
	 * Writes the default only when the key is absent, so a stored value is never overwritten.
	 */
	private final void init() {
		SharedPreferences.Editor editor = mSharedPrefs.edit();

		// Couple face image path
		if (!mSharedPrefs.contains(PREF_COUPLE_FACE)) {
			// Must match the fallback in getCoupleFacePath so stored and missing values read the same.
			editor.putString(PREF_COUPLE_FACE, "16777215");
		}

		editor.commit();
	}

	public String getCoupleFacePath() {
		return mSharedPrefs.getString(PREF_COUPLE_FACE, "16777215");
	}

	public void setCoupleFacePath(String path) {
		mSharedPrefs.edit().putString(PREF_COUPLE_FACE, path).commit();
	}

	// ImageID
	public int getIdBgr() {
		// Gives 1 when nothing has been stored.
		return mSharedPrefs.getInt("idbgr3", 1);
	}

	public void setIdBgr(int id) {
		mSharedPrefs.edit().putInt("idbgr3", id).commit();
	}

	// Image Path
	public String getPath() {
		// Gives an empty string when no path has been stored.
		return mSharedPrefs.getString("facepath3", "");
	}

	public void setPath(String path) {
		mSharedPrefs.edit().putString("facepath3", path).commit();
	}


}
