// Stand-in for the JPush Android SDK (cn.jpush.android.util.ActionUtil), which no registry serves.
// Only the members PushReceiver and DownloadService call.
package cn.jpush.android.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.jpush.android.data.PushMessage;

import java.io.File;

/**
 * Intents the SDK starts for push messages.
 */
public class ActionUtil {

	/** Opens the app of a package; false when it has no launcher activity. */
	public static boolean openTarget(Context context, String packageName, String type) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null)
			return false;
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	/** The user lets the app show notifications. */
	public static boolean isAllowed(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		return nm.areNotificationsEnabled();
	}

	/** The app has a receiver for the action (in its own category when asked). */
	public static boolean hasReceiver(Context context, String action, boolean inAppCategory) {
		Intent intent = new Intent(action);
		if (inAppCategory)
			intent.addCategory(context.getPackageName());
		return !context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty();
	}

	public static void handleMissingReceiver(Context context) {
		Logger.log("JPush", context.getPackageName() + " has no receiver for push messages");
	}

	/** The intent a tap on the message's notification starts: the app's launcher activity. */
	public static Intent buildIntent(Context context, PushMessage message, boolean fromDownload) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent == null)
			intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public static void runIntentAction(Context context, PushMessage message) {
		context.startActivity(buildIntent(context, message, false));
	}

	public static void installApk(Context context, String filePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
