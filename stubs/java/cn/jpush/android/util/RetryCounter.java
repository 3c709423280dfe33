// Stand-in for the JPush Android SDK (cn.jpush.android.util.RetryCounter), which no registry serves.
package cn.jpush.android.util;

import android.content.Context;

/**
 * Counts network connects and disconnects, kept across runs.
 */
public class RetryCounter {
	private static final String PREFS = "jpush_counters";

	public static int getDisconnectCount(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("disconnect", 0);
	}

	public static void setDisconnectCount(Context context, int count) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("disconnect", count).apply();
	}

	public static int getConnectCount(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("connect", 0);
	}

	public static void setConnectCount(Context context, int count) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("connect", count).apply();
	}
}
