// Stand-in for the JPush Android SDK (cn.jpush.android.util.PushHelper), which no registry serves.
package cn.jpush.android.util;

import android.content.Context;

public class PushHelper {

	/** Readies the SDK for the app: keeps its context. */
	public static void init(Context context) {
		ContextUtil.update(context);
	}
}
