package com.brinevik.logs;

import android.util.Log;

/**
 * Log output of the framework and the app, on top of android.util.Log.
 */
public class Logs {

	public static void d(String tag, String msg) {
		// String.valueOf turns a null message into the text "null", so a null msg still logs.
		Log.d(tag, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}
}
