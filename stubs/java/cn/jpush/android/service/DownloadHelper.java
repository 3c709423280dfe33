// Stand-in for the JPush Android SDK (cn.jpush.android.service.DownloadHelper), which no registry
// serves. DownloadService sends it message 0 when there is no external storage to download to.
package cn.jpush.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jpush.android.util.Logger;

public class DownloadHelper extends Handler {
	private final DownloadService service;
	private final Context context;

	public DownloadHelper(DownloadService service, Context context) {
		super(Looper.getMainLooper());
		this.service = service;
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0)
			Logger.log("JPush", context.getPackageName() + ": no external storage, download skipped");
	}
}
