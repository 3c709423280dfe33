// Stand-in for the JPush Android SDK (cn.jpush.android.service.DownloadCallback), which no registry
// serves. Only its constructor is called.
package cn.jpush.android.service;

/**
 * What a download reports to: the service, whether progress is shown, and the notification id.
 */
public class DownloadCallback {
	final DownloadService service;
	final boolean showProgress;
	final int notificationId;

	public DownloadCallback(DownloadService service, boolean showProgress, int notificationId) {
		this.service = service;
		this.showProgress = showProgress;
		this.notificationId = notificationId;
	}
}
