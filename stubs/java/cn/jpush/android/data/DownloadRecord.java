// Stand-in for the JPush Android SDK (cn.jpush.android.data.DownloadRecord), which no registry
// serves. Only the member DownloadService calls.
package cn.jpush.android.data;

import android.content.Context;

/**
 * Remembers which message downloaded the file of a package, so that its install can be matched
 * to the message ({@link MessageRecorder}).
 */
public class DownloadRecord {

	public static void save(Context context, PushMessage message, String packageName, String name) {
		context.getSharedPreferences(MessageRecorder.PREFS, Context.MODE_PRIVATE).edit()
				.putString(packageName, message.messageId).apply();
	}
}
