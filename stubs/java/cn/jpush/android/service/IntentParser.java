// Stand-in for the JPush Android SDK (cn.jpush.android.service.IntentParser), which no registry
// serves. Only the members PushReceiver calls.
package cn.jpush.android.service;

/**
 * Turns the package of a package broadcast into the event ServiceInterface.report sends.
 */
public class IntentParser {

	/** A package was installed. */
	public static String parse(String packageName) {
		return "installed " + packageName;
	}

	/** A package was removed. */
	public static String parseOther(String packageName) {
		return "removed " + packageName;
	}
}
