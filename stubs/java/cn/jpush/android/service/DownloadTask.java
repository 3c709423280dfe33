// Stand-in for the JPush Android SDK (cn.jpush.android.service.DownloadTask), which no registry
// serves. Only the members PushReceiver and DownloadService use. Push downloads come from the
// cloud service, which is absent here, so a task only keeps what it was given.
package cn.jpush.android.service;

import android.os.Bundle;

import cn.jpush.android.data.PushMessage;

public class DownloadTask {
	/** Result of a download that failed on the network. */
	static final int RESULT_NETWORK_ERROR = 2;
	/** Result of a download that failed on the file. */
	static final int RESULT_FILE_ERROR = 3;

	/** Kept up to date by PushReceiver from connectivity broadcasts. */
	public static boolean networkAvailable = true;

	final DownloadService service;
	final PushMessage message;
	final Bundle state;
	final DownloadCallback callback;
	final int retryDelayMs;

	public DownloadTask(DownloadService service, PushMessage message, Bundle state, DownloadCallback callback,
			int retryDelayMs) {
		this.service = service;
		this.message = message;
		this.state = state;
		this.callback = callback;
		this.retryDelayMs = retryDelayMs;
	}

	/** A failed download may be started again. */
	public static boolean isRetryable(int result) {
		return result == RESULT_NETWORK_ERROR || result == RESULT_FILE_ERROR;
	}
}
