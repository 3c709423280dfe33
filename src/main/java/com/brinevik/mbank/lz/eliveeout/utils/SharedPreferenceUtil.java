package com.brinevik.mbank.lz.eliveeout.utils;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Minimal app preferences (only what Constans calls), kept in one preference file of the running
 * application. A fuller version from another area replaces this one.
 */
public class SharedPreferenceUtil {

	private static final String PREFS_NAME = "eliveeout_prefs";

	private static SharedPreferences prefs() {
		return ActivityThread.currentApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void setInfoToShared(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}

	public static void setInfoToShared(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	public static String getInfoFromShared(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public static boolean getInfoFromShared(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}
}
