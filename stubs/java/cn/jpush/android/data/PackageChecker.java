// Stand-in for the JPush Android SDK (cn.jpush.android.data.PackageChecker), which no registry
// serves. Only the members PushReceiver and DownloadService call.
package cn.jpush.android.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Keeps received push entries and checks installed packages.
 */
public class PackageChecker {
	private static final String PREFS = "jpush_entries";

	public static PushEntry create(Context context, String key, String content, String title, String tmpId) {
		PushEntry entry = new PushEntry();
		entry.key = key;
		entry.content = content;
		entry.title = title;
		entry.tmpId = tmpId;
		entry.shouldSave = content != null && content.length() > 0;
		return entry;
	}

	public static void save(Context context, PushEntry entry) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(entry.key, entry.title + "\n" + entry.content).apply();
	}

	/** True when the package is installed at the given version or newer. */
	public static boolean check(String packageName, int version, Context context) {
		if (packageName == null)
			return false;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			return info.versionCode >= version;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
