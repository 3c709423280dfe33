// Stand-in for the JPush Android SDK (cn.jpush.android.api.NotificationBuilder), which no registry
// serves. Only the members PushReceiver and DownloadService call.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.ResourceIds;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.util.ActionUtil;
import cn.jpush.android.util.ContextUtil;

import java.util.HashMap;

/**
 * Builds and shows the status-bar notifications of push messages.
 */
public class NotificationBuilder {

	/** Removes the notification of a message that has been handled. */
	public static void handle(Context context, String messageId) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(notificationId(messageId, 0));
	}

	/** Shows the notification of a message; a tap opens the app. */
	public static void show(Context context, PushMessage message) {
		int id = nextNotificationId(message, 0);
		Notification n = buildNotification(context, id, ActionUtil.buildIntent(context, message, false), message, false, false);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(id, n);
	}

	/**
	 * Ids of the app's resources of one type ("layout", "id" ...) by name; names the app does not
	 * define are left out.
	 */
	public static HashMap<String, Integer> loadResourceIds(String type, String[] names) {
		HashMap<String, Integer> ids = new HashMap<String, Integer>();
		Context context = ContextUtil.get();
		if (context == null)
			return ids;
		for (String name : names) {
			int id = context.getResources().getIdentifier(name, type, context.getPackageName());
			if (id != 0)
				ids.put(name, id);
		}
		return ids;
	}

	/** Notification id of a message; kind 0 is its message notification, 1 its progress. */
	public static int nextNotificationId(PushMessage message, int kind) {
		return notificationId(message.messageId, kind);
	}

	private static int notificationId(String messageId, int kind) {
		return ((messageId == null ? 0 : messageId.hashCode()) & 0xfffffff) * 2 + kind;
	}

	public static Notification buildNotification(Context context, int id, Intent intent, PushMessage message,
			boolean customStyle, boolean installed) {
		PendingIntent pi = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		return new Notification.Builder(context)
				.setSmallIcon(ResourceIds.defaultIcon)
				.setContentTitle(message.title)
				.setContentText(message.statusText)
				.setContentIntent(pi)
				.setAutoCancel(true)
				.build();
	}
}
