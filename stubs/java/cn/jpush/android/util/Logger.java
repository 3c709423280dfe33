// Stand-in for the JPush Android SDK (cn.jpush.android.util.Logger), which no registry serves.
// The decompiled callers lost the arguments of the level calls, so those log nothing.
package cn.jpush.android.util;

import android.util.Log;

public class Logger {
	/** Set by JPushInterface.setDebugMode. */
	public static boolean debugMode;

	public static void debug() {
	}

	public static void info() {
	}

	public static void error() {
	}

	public static void warn() {
	}

	public static void verbose() {
	}

	public static void d() {
	}

	public static void v() {
	}

	public static void w() {
	}

	public static void e() {
	}

	public static void logException() {
	}

	public static void log(String tag, String msg) {
		if (debugMode)
			Log.d(tag, msg);
	}
}
