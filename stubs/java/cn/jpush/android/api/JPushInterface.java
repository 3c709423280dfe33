// Stand-in for the JPush Android SDK (cn.jpush.android.api.JPushInterface), which no registry serves.
// Push is a cloud service: here nothing registers with a server, so no push ever arrives. The
// constants are the actions and extra the JPush client broadcasts to the app's receiver.
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.PushHelper;

public class JPushInterface {
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	/** Turns the SDK's log output on or off. */
	public static void setDebugMode(boolean debug) {
		Logger.debugMode = debug;
	}

	/** Starts the (local) push service for the app. */
	public static void init(Context context) {
		PushHelper.init(context);
		ServiceInterface.restart(context, 0);
	}

	/** Marks the app as shown; the stand-in keeps no usage statistics. */
	public static void onResume(Context context) {
		Logger.log("JPush", "onResume " + context.getClass().getSimpleName());
	}

	/** Marks the app as hidden; the stand-in keeps no usage statistics. */
	public static void onPause(Context context) {
		Logger.log("JPush", "onPause " + context.getClass().getSimpleName());
	}
}
