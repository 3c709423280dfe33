// Stand-in for the JPush Android SDK (cn.jpush.android.data.MessageRecorder), which no registry
// serves. Only the member PushReceiver calls.
package cn.jpush.android.data;

import android.content.Context;

/**
 * Records of the messages whose file installed a package, keyed by package name (written by
 * {@link DownloadRecord}).
 */
public class MessageRecorder {
	static final String PREFS = "jpush_records";

	public static String get(Context context, String packageName) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(packageName, null);
	}
}
