/*
 * An IntentService that downloads the file described by a PushMessage, shows its progress and then
 * shows a result notification, installs the package or runs its action. onHandleIntent reads the
 * message from the intent, adds it to the static pendingDownloads queue, decides whether
 * completion should be announced, and starts a DownloadTask with a DownloadCallback. Progress is
 * drawn by updateProgressNotification, using a custom RemoteViews layout when onCreate found its
 * resource IDs and the standard notification otherwise. The static helpers showResultNotification
 * and handleDownloadFinished act on the finished task. dispatchPending drains the shared queue
 * from outside, dispatching some messages and putting the rest back.
 */
package cn.jpush.android.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.jpush.android.ResourceIds;
import cn.jpush.android.api.NotificationBuilder;
import cn.jpush.android.data.DownloadPushMessage;
import cn.jpush.android.data.DownloadRecord;
import cn.jpush.android.data.PackageChecker;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.util.ActionUtil;
import cn.jpush.android.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DownloadService extends IntentService {

	/**
	 * Created in onCreate only when still null and handed to every DownloadTask, so all tasks and
	 * service instances share the same Bundle.
	 */
	private static Bundle sharedBundle;

	/**
	 * Static, so it outlives each service instance; onHandleIntent adds to it and dispatchPending
	 * drains and refills it.
	 */
	public static ConcurrentLinkedQueue<PushMessage> pendingDownloads;// 下载任务队列
	Handler handler;// 定义线程句柄
	NotificationManager notificationManager;// 得到系统Notification服务的句柄
	PushMessage currentTask;// 当前推送的信息

	/**
	 * Resource IDs start at zero and are loaded in onCreate; a layoutId of zero or null makes
	 * updateProgressNotification use the plain notification.
	 */
	private Integer titleViewId;
	private Integer progressBarId;
	private Integer iconViewId;
	private Integer progressTextId;
	private Integer layoutId;

	private RemoteViews remoteViews;
	private Notification notification;

	/**
	 * 获取初始化IntentService类
	 * */
	public DownloadService() {
		super(lookupStrings[8]);// 设置工作线程的名字
		this.titleViewId = 0;
		this.progressBarId = 0;
		this.iconViewId = 0;
		this.progressTextId = 0;
		this.layoutId = 0;

		// Built in the constructor, so the handler exists before onCreate or onHandleIntent run.
		this.handler = new ServiceHandler(this);
	}

	/**
	 * Polls until the queue returns null, so every message present is seen once. Messages with
	 * directDispatch go straight to ServiceInterface.dispatchMessage and leave the queue; the rest
	 * are held in a list.
	 */
	public static void dispatchPending(Context context) {
		int i = pendingDownloads.size();// 获取下载任务队列的大小
		StringBuilder logBuilder = new StringBuilder(lookupStrings[19]);
		logBuilder.append(i).toString();
		Logger.d();

		ArrayList pendingList = new ArrayList();
		for (;;) {
			PushMessage pushMessage = pendingDownloads.poll();
			if (pushMessage == null)
				break;
			if (pushMessage.directDispatch) {
				StringBuilder messageBuilder = new StringBuilder(
						lookupStrings[20]);
				messageBuilder.append(pushMessage.messageId).toString();
				Logger.d();
				ServiceInterface.dispatchMessage(context,
						pushMessage);
			} else {
				Logger.v();
				pendingList.add(pushMessage);
			}
		}
		// Kept messages are offered back only after the poll loop ends; offering them inside it
		// would make poll return them again and the loop would never finish.
		Iterator iterator = pendingList.iterator();
		while (iterator.hasNext())
			pendingDownloads.offer((PushMessage) iterator.next());
	}

	private DownloadHelper downloadHelper;

	/**
	 * True when at least one message waits in the shared queue.
	 */
	public static boolean hasPendingDownloads() {
		if (pendingDownloads.size() > 0)
			return true;
		return false;
	}

	@Override
	public void onCreate() {
		Logger.d();
		super.onCreate();
		this.downloadHelper = new DownloadHelper(this, getApplicationContext());
		this.notificationManager = ((NotificationManager) getSystemService(lookupStrings[5]));

		if (sharedBundle == null)
			sharedBundle = new Bundle();
		try {
			// Runs only while layoutId is still zero. If a key is not found, get returns null,
			// which is why updateProgressNotification checks layoutId for null as well as zero.
			if (this.layoutId.intValue() == 0) {
				// 加载进度通知布局的资源ID
				HashMap<String, Integer> layoutIds = NotificationBuilder.loadResourceIds(lookupStrings[0], new String[] { lookupStrings[1] });
				if (layoutIds.size() > 0)
					this.layoutId = layoutIds.get(lookupStrings[1]);
				// 加载布局中各控件的资源ID
				HashMap<String, Integer> viewIds = NotificationBuilder.loadResourceIds(lookupStrings[3], new String[] { lookupStrings[6], lookupStrings[7], lookupStrings[2], lookupStrings[4] });
				if (viewIds.size() > 0) {
					this.titleViewId = viewIds.get(lookupStrings[6]);
					this.progressBarId = viewIds.get(lookupStrings[7]);
					this.iconViewId = viewIds.get(lookupStrings[2]);
					this.progressTextId = viewIds.get(lookupStrings[4]);
				}
			}
		} catch (Exception exception) {
			// Any failure leaves the IDs at zero, so progress falls back to the standard
			// notification.
			Logger.logException();
		}
	}

	@Override
	public void onDestroy() {
		Logger.d();
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.d();
		// 把Intent中传过来的值赋给currentTask变量
		this.currentTask = ((PushMessage) intent
				.getSerializableExtra(lookupStrings[9]));
		if (this.currentTask == null) {
			Logger.w();
			return;// 如果为空停止处理
		}
		// 新任务重新生成进度通知，不沿用上个任务的标题和点击意图
		this.notification = null;
		this.remoteViews = null;
		// 检查外部存储状态
		if (!Environment.getExternalStorageState().equals(
				lookupStrings[15])) {
			Logger.w();

			this.downloadHelper.sendEmptyMessage(0);
			return;
		}

		// Cancelled tasks return before the status report and before being queued.
		if (this.currentTask.isCancelled) {
			Logger.d();
			return;
		}
		// 判断是否需要向平台回调当前推送的状态
		if (this.currentTask.needsAck)
			ServiceInterface.reportStatus(this.currentTask.messageId,
					1012, this);
		// 如果待下载任务不包含currentTask
		if (!pendingDownloads.contains(this.currentTask))
			// 把它添加到下载任务队列中
			pendingDownloads.offer(this.currentTask);
		// 获取通知ID
		int notificationId = NotificationBuilder.nextNotificationId(
				this.currentTask, 1);
		// isInterval is passed to DownloadCallback. Intent-action messages always get true.
		// Download messages get true when PackageChecker passes; when it fails, a 0% progress
		// notification is shown and the value falls back to isOpenable. Any other message uses
		// isOpenable alone.
		PushMessage pushmessage = this.currentTask;
		boolean isInterval;
		if (pushmessage.isIntentAction()) {
			isInterval = true;
		} else {
			boolean isPackageName = true;

			if (pushmessage.isDownloadMessage()) {// 是下载类消息
				DownloadPushMessage downloadmessage = (DownloadPushMessage) pushmessage;
				// 如果检查未通过
				if (!PackageChecker.check(downloadmessage.checkName,
						downloadmessage.checkVersion, this)) {
					isPackageName = false;
					// 刷新进度条
					updateProgressNotification(pushmessage, notificationId, 0L,
							0L);
				}
			} else
				isPackageName = false;
			isInterval = isPackageName || pushmessage.isOpenable();
		}
		// Lowers the worker thread's priority before the download starts on it.
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		// 程序开始下载
		new DownloadTask(this, this.currentTask, sharedBundle,
				new DownloadCallback(this, isInterval, notificationId), 3000);
	}

	/**
	 * One Notification is built lazily per task and reused, so repeated calls only change its
	 * progress. The percent uses float division and is then truncated: 512 of 2048 bytes gives
	 * 0.25 × 100 = 25. A total of zero or less gives 0 and avoids dividing by zero.
	 */
	final void updateProgressNotification(PushMessage message,
			int notificationId, long downloaded, long total) {
		if (this.notification == null) {
			this.notification = new Notification();
			this.notification.icon = android.R.drawable.stat_sys_download;
			this.notification.when = System.currentTimeMillis();
			this.notification.flags = Notification.FLAG_ONGOING_EVENT;
			this.notification.defaults = Notification.DEFAULT_LIGHTS;
			Intent intent = new Intent();
			PendingIntent pendingIntent = PendingIntent.getActivity(
					getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			this.notification.contentIntent = pendingIntent;
		}
		String title = message.title;
		String text = lookupStrings[21];
		int percent = total > 0L ? (int) ((float) downloaded / total * 100.0F) : 0;
		if (total > 0L)
			text = text + percent + "";
		// With the custom layout, the progress bar always has a maximum of 100 and the text view
		// shows the bare percent. Otherwise the title and text go through setLatestEventInfo.
		if ((this.layoutId != null) && (this.layoutId.intValue() > 0)) {
			// Title and icon are set only when the views are first created; later calls change
			// only the percent text and the bar.
			if (this.remoteViews == null) {
				this.remoteViews = new RemoteViews(getPackageName(),
						this.layoutId.intValue());
				this.remoteViews.setTextViewText(this.titleViewId, title);
				this.remoteViews.setImageViewResource(this.iconViewId,
						ResourceIds.defaultIcon);
			}
			this.remoteViews.setTextViewText(this.progressTextId, percent + "");
			this.remoteViews.setProgressBar(this.progressBarId, 100, percent, false);
			this.notification.contentView = this.remoteViews;
		} else {
			Intent intent = new Intent();
			PendingIntent pendingIntent = PendingIntent.getActivity(
					getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			this.notification.setLatestEventInfo(this, title, text,
					pendingIntent);
		}
		this.notificationManager.notify(notificationId, this.notification);
	}

	/**
	 * For a download message that is not installed, the click goes to PushReceiver carrying the
	 * message, and statusText is chosen by isCustomStyle. The flag passed to buildNotification is
	 * true in that branch and false in the other, whatever the caller passed.
	 */
	final void showNotification(PushMessage message, boolean isInstalled) {
		boolean customStyle = message.isCustomStyle();
		Intent intent;
		if ((message.isDownloadMessage()) && (!isInstalled)) {
			intent = new Intent();
			intent.putExtra(lookupStrings[9], message);
			intent.setClass(getApplicationContext(),
					PushReceiver.class);
			intent.setAction(lookupStrings[16]);
			if (message.isCustomStyle())
				message.statusText = lookupStrings[18];
			else
				message.statusText = lookupStrings[17];
			isInstalled = true;
		} else {
			intent = ActionUtil.buildIntent(getApplicationContext(),
					message, false);
			isInstalled = false;
		}
		// Uses 0 as the second argument, while the progress notification in onHandleIntent uses 1.
		int notificationId = NotificationBuilder
				.nextNotificationId(message, 0);
		Notification newNotification = NotificationBuilder
				.buildNotification(getApplicationContext(), notificationId, intent,
						message, customStyle, isInstalled);
		if (newNotification != null)
			this.notificationManager.notify(notificationId, newNotification);
		else
			Logger.e();
	}

	// 根据下载结果显示完成通知
	static void showResultNotification(DownloadService service, int notificationId,
			PushMessage message, int result) {
		// Result 0 and intent-action messages show nothing. Results 2 and 3 show an insistent
		// notification with their own text, 1 shows an ongoing one, and any other value returns
		// without notifying.
		if (result != 0 && !message.isIntentAction()) {
			int flags = Notification.FLAG_INSISTENT;
			String text;
			if (2 == result) {
				text = lookupStrings[10];
			} else if (3 == result) {
				text = lookupStrings[12];
			} else {
				if (1 != result) {
					return;
				}
				text = lookupStrings[11];
				flags = Notification.FLAG_ONGOING_EVENT;
			}
			String title = message.title;
			Intent intent = new Intent();
			// 可重试时点击通知重新启动下载
			if (DownloadTask.isRetryable(result)) {
				intent.setClass(service.getApplicationContext(), DownloadService.class);
				message.downloadStatus = -1;
				intent.putExtra(lookupStrings[9], message);
			}
			Notification resultNotification = new Notification();
			resultNotification.icon = android.R.drawable.stat_sys_download_done;
			resultNotification.when = System.currentTimeMillis();
			resultNotification.flags = flags;
			// The notification ID is used as the request code, so each ID keeps its own
			// PendingIntent, and FLAG_UPDATE_CURRENT swaps in the latest extras.
			PendingIntent pendingIntent = PendingIntent.getService(service, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			resultNotification.setLatestEventInfo(service.getApplicationContext(), title, text, pendingIntent);
			service.notificationManager.notify(notificationId, resultNotification);
		}
	}

	// 下载完成后的处理
	static void handleDownloadFinished(DownloadService service, PushMessage message) {
		if (message.isIntentAction()) {
			ActionUtil.runIntentAction(service.getApplicationContext(), message);
		} else {
			String filePath = message.getFilePath();
			if (message.isDownloadMessage() && !TextUtils.isEmpty(filePath)) {
				DownloadPushMessage downloadmessage = (DownloadPushMessage) message;
				// The custom name is used only when hasCustomName is set.
				String name = downloadmessage.hasCustomName ? downloadmessage.customName : lookupStrings[13];
				PackageInfo info = null;
				try {
					info = service.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_CONFIGURATIONS);
				} catch (Exception exception) {
					Logger.logException();
				}
				String packageName;
				if (info != null) {
					packageName = info.packageName;
				} else {
					packageName = "";
				}
				// The package name read from the archive wins. The message's appPackageName is
				// used only when the archive gives none and that field is not empty.
				DownloadRecord.save(service, message,
						TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(downloadmessage.appPackageName) ? downloadmessage.appPackageName : packageName, name);
				// When the check passes, only the notification is shown. Otherwise notifyOnFinish
				// and autoInstall are tested separately, so both, one or neither may happen.
				if (PackageChecker.check(downloadmessage.checkName, downloadmessage.checkVersion, service.getApplicationContext())) {
					service.showNotification(message, true);
				} else {
					if (downloadmessage.notifyOnFinish) {
						service.showNotification(message, false);
					}
					if (downloadmessage.autoInstall) {
						ActionUtil.installApk(service.getApplicationContext(), filePath);
					}
					if (!downloadmessage.notifyOnFinish && !downloadmessage.autoInstall) {
						Logger.d();
					}
				}
			} else if (message.isOpenable() && !TextUtils.isEmpty(filePath)) {
				service.showNotification(message, false);
			} else {
				new StringBuilder(lookupStrings[14]).append(filePath).toString();
				Logger.d();
			}
		}
	}

	static final String[] lookupStrings;
	static {
		// Each character is XORed with a key picked by its position modulo 5, so the five
		// constants repeat every five characters, and the result is interned.
		String[] strings = new String[22];
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "" };
		// 逐个字符与密钥异或解密
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 40;
					break;
				case 1:
					key = 102;
					break;
				case 2:
					key = 27;
					break;
				case 3:
					key = 67;
					break;
				default:
					key = 56;
					break;
				}
				chars[pos] = ((char) (key ^ chars[pos]));
			}
			strings[index] = new String(chars).intern();
		}

		lookupStrings = strings;
		// The queue is created in the same static block, after the string table.
		pendingDownloads = new ConcurrentLinkedQueue<PushMessage>();// 实例化待下载队列列表类
	}
}
