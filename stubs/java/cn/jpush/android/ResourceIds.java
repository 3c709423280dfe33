// Stand-in for the JPush Android SDK (cn.jpush.android.ResourceIds), which no registry serves.
// Only the members PushReceiver and DownloadService call.
package cn.jpush.android;

import android.content.Context;

/**
 * Resources the push notifications use: the app's own icon.
 */
public class ResourceIds {
	/** Icon of push notifications: the application icon, found by {@link #isValid(Context)}. */
	public static int defaultIcon;

	/**
	 * Looks up the app's icon; push notifications can only be shown when it has one.
	 */
	public static boolean isValid(Context context) {
		defaultIcon = context.getApplicationInfo().icon;
		return defaultIcon != 0;
	}
}
