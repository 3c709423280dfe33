// Stand-in for the JPush Android SDK (cn.jpush.android.service.ServiceInterface), which no registry
// serves. Only the members PushReceiver and DownloadService call. Push is a cloud service; here
// reports to it are only logged.
package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.api.NotificationBuilder;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.util.Logger;

public class ServiceInterface {

	/** (Re)starts the push service after the delay in milliseconds. */
	public static void restart(Context context, int delayMs) {
		PushService.running = PushService.pushEnabled;
		Logger.log("JPush", "service started, delay " + delayMs);
	}

	public static void resume(Context context) {
		PushService.running = true;
	}

	public static boolean isStopped(Context context) {
		return !PushService.running;
	}

	/** Reports a package event (see {@link IntentParser}). */
	public static void report(Context context, String event) {
		Logger.log("JPush", "report " + event);
	}

	/** Reports what happened to a message (1000 received, 1002 opened, 1012 download started ...). */
	public static void reportStatus(String messageId, int status, Context context) {
		Logger.log("JPush", "message " + messageId + " status " + status);
	}

	public static void onConnected(Context context) {
		Logger.log("JPush", "network connected");
	}

	public static void onDisconnected(Context context) {
		Logger.log("JPush", "network disconnected");
	}

	/** Shows a message that was waiting for the network. */
	public static void dispatchMessage(Context context, PushMessage message) {
		NotificationBuilder.show(context, message);
	}
}
