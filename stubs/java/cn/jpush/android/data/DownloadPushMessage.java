// Stand-in for the JPush Android SDK (cn.jpush.android.data.DownloadPushMessage), which no registry
// serves. Only the members DownloadService and PushReceiver use.
package cn.jpush.android.data;

/**
 * A push message that downloads a file, usually an app to install.
 */
public class DownloadPushMessage extends PushMessage {
	private static final long serialVersionUID = 1L;

	public String filePath;
	public String customName;
	/** Package of the app the file installs. */
	public String appPackageName;
	/** Package whose installed version decides whether the file is still needed. */
	public String checkName;
	public int checkVersion;
	public boolean hasCustomName;
	public boolean notifyOnFinish;
	public boolean autoInstall;

	@Override
	public String getFilePath() {
		return filePath;
	}
}
