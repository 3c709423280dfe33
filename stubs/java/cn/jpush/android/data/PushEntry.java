// Stand-in for the JPush Android SDK (cn.jpush.android.data.PushEntry), which no registry serves.
// Only the members PushReceiver uses, plus what PackageChecker keeps in it.
package cn.jpush.android.data;

/**
 * A push received through a broadcast, before it is handled.
 */
public class PushEntry {
	String key;
	String content;
	String title;
	String tmpId;
	/** The entry has content worth keeping. */
	public boolean shouldSave;
	public boolean handled;
}
