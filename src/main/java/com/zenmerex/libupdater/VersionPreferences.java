package com.zenmerex.libupdater;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenmerex.af.sdk.app.TApplication;

/**
 * 忽略版本记录: one boolean per version name the user chose to ignore.
 */
public class VersionPreferences {

	private static VersionPreferences instance;
	private final SharedPreferences sp;

	private VersionPreferences(Context context) {
		// Keys are version names, so each ignored version is its own entry and clearPreferences
		// drops them all.
		sp = context.getSharedPreferences("libupdater_version", Context.MODE_PRIVATE);
	}

	public static synchronized void init(Context context) {
		if (instance == null) {
			// The application context is kept so the singleton never holds an Activity.
			instance = new VersionPreferences(context.getApplicationContext());
		}
	}

	/** Falls back to the application when init has not run yet. */
	public static VersionPreferences getInstance() {
		// The unsynchronized check is backed by the check inside synchronized init, so at most one
		// instance is made.
		if (instance == null) {
			init(TApplication.getApplication());
		}
		return instance;
	}

	public boolean getIgnore(String versionname) {
		return sp.getBoolean(versionname, false);
	}

	public void setIgnore(boolean ignore, String versionname) {
		// apply writes to disk later, but getIgnore sees the new value at once.
		sp.edit().putBoolean(versionname, ignore).apply();
	}

	public void clearPreferences() {
		sp.edit().clear().apply();
	}
}
