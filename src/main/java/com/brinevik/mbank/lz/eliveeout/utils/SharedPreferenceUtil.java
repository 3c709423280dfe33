package com.brinevik.mbank.lz.eliveeout.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store, one preferences file. The framework's base activities hand it the
 * application context in onCreate (init), before any page reads it.
 */
public class SharedPreferenceUtil {

	private static final String PREFS_NAME = "eliveeout_info";

	private static Context appContext;

	public static void init(Context context) {
		// Keeps the application context, not the activity, so this static field holds no page
		// alive.
		appContext = context.getApplicationContext();
	}

	private static SharedPreferences getPreferences() {
		// Throws NullPointerException if init has not run yet.
		return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** The string stored under key, null if none. */
	public static String getInfoFromShared(String key) {
		return getPreferences().getString(key, null);
	}

	public static String getInfoFromShared(String key, String defaultValue) {
		return getPreferences().getString(key, defaultValue);
	}

	public static boolean getInfoFromShared(String key, boolean defaultValue) {
		return getPreferences().getBoolean(key, defaultValue);
	}

	/** Stores value under key; null removes the key. */
	public static void setInfoToShared(String key, String value) {
		if (value == null) {
			removeData(key);
		} else {
			// commit writes synchronously, so the value is stored when this returns, at the cost
			// of blocking the caller.
			getPreferences().edit().putString(key, value).commit();
		}
	}

	public static void setInfoToShared(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).commit();
	}

	public static void removeData(String key) {
		getPreferences().edit().remove(key).commit();
	}

	public static void removeAllData() {
		// Clears only this file. The installation id in AndroidUtil lives in a file of its own.
		getPreferences().edit().clear().commit();
	}
}
