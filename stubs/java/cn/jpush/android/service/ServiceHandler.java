// Stand-in for the JPush Android SDK (cn.jpush.android.service.ServiceHandler), which no registry
// serves. DownloadService keeps one as its handler; nothing sends it messages.
package cn.jpush.android.service;

import android.os.Handler;
import android.os.Looper;

public class ServiceHandler extends Handler {
	final DownloadService service;

	public ServiceHandler(DownloadService service) {
		super(Looper.getMainLooper());
		this.service = service;
	}
}
