// Stand-in for the JPush Android SDK (cn.jpush.android.service.PushService), which no registry
// serves. Only the members PushReceiver calls. There is no push server here: the "service" is a
// flag that JPushInterface.init sets through ServiceInterface.
package cn.jpush.android.service;

public class PushService {
	/** Push is switched on for the app. */
	public static boolean pushEnabled = true;
	/** Connects are reported (and the service restarted) when the network comes back. */
	public static boolean reportEnabled;

	static boolean running;

	public static boolean isRunning() {
		return running;
	}
}
