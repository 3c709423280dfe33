package com.brinevik.utils;

import android.os.Environment;

/**
 * Common helpers.
 */
public class CommonUtil {

	/**
	 * The SD card's (external storage's) path, "" when none is mounted.
	 */
	public static String getSDPath() {
		// Only the mounted, writable state counts; MEDIA_MOUNTED_READ_ONLY gives "".
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return "";
	}
}
