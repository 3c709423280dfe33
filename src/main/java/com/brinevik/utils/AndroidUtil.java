package com.brinevik.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

/**
 * Facts about the app and the device.
 */
public class AndroidUtil {

	private static final String PREFS_DEVICE = "yt_device";

	private static final String KEY_UUID = "uuid";

	/**
	 * The app's versionName, "" if it cannot be read.
	 */
	public static String getAppVersion(Context context) {
		try {
			String version = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
			// versionName is null when the manifest sets none.
			return version == null ? "" : version;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * The Android release, e.g. "15".
	 */
	public static String getOSVersion(Context context) {
		return Build.VERSION.RELEASE;
	}

	/**
	 * An id of this installation: made once, then kept in a preferences file of its own, so that
	 * clearing the app's data store keeps it.
	 */
	public static synchronized String getUUID(Context context) {
		// synchronized, so two first calls at once in this process cannot store two different ids.
		SharedPreferences prefs = context.getSharedPreferences(PREFS_DEVICE, Context.MODE_PRIVATE);
		String uuid = prefs.getString(KEY_UUID, null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			// commit, not apply, so the id is written before it is returned.
			prefs.edit().putString(KEY_UUID, uuid).commit();
		}
		return uuid;
	}
}
