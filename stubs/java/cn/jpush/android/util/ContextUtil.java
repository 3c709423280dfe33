// Stand-in for the JPush Android SDK (cn.jpush.android.util.ContextUtil), which no registry serves.
package cn.jpush.android.util;

import android.content.Context;

/**
 * Keeps the application context for the SDK parts that are called without one.
 */
public class ContextUtil {
	private static Context appContext;

	public static void update(Context context) {
		appContext = context.getApplicationContext();
	}

	public static Context get() {
		return appContext;
	}
}
