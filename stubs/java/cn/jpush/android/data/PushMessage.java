// Stand-in for the JPush Android SDK (cn.jpush.android.data.PushMessage), which no registry serves.
// Only the members PushReceiver and DownloadService use.
package cn.jpush.android.data;

import java.io.Serializable;

/**
 * One push message as the SDK passes it between its receiver, service and notifications. A plain
 * message has no file; {@link DownloadPushMessage} carries a downloaded file.
 */
public class PushMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	public String messageId;
	public String title;
	/** Text shown under the title in the notification. */
	public String statusText;
	/** -1 asks for the download to be started again. */
	public int downloadStatus;
	/** Dispatched as soon as the network is back, without waiting for a download. */
	public boolean directDispatch;
	public boolean isCancelled;
	/** The server wants to hear how the message was handled. */
	public boolean needsAck;

	/** A downloaded file is ready to be opened. */
	public boolean isDownloadable() {
		return isDownloadMessage() && getFilePath() != null;
	}

	/** The message runs an intent of the app instead of showing a file. */
	public boolean isIntentAction() {
		return false;
	}

	public boolean isDownloadMessage() {
		return this instanceof DownloadPushMessage;
	}

	/** The message has a file that can be opened. */
	public boolean isOpenable() {
		return getFilePath() != null;
	}

	/** The app supplies its own notification layout. */
	public boolean isCustomStyle() {
		return false;
	}

	public String getFilePath() {
		return null;
	}
}
