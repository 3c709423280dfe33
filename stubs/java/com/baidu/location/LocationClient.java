// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient), which no registry serves
// (the real one also needs Baidu's native libraries and servers). This one reports the device's
// location from Android's LocationManager.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Once started, reports the newest known location to its listeners on the main thread: at once,
 * then every scan span (if that is 1000 ms or more), until stopped. Without the location
 * permission no fix is reported.
 */
public class LocationClient {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private Location latest;
	private boolean started;

	private final LocationListener updates = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			keepNewest(location);
		}
	};

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (latest != null) {
				BDLocation location = new BDLocation(latest);
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
					listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000)
				handler.postDelayed(this, option.scanSpan);
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started)
			return;
		started = true;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = new ArrayList<String>();
		if (option.openGps)
			providers.add(LocationManager.GPS_PROVIDER);
		providers.add(LocationManager.NETWORK_PROVIDER);
		try {
			for (String provider : providers) {
				if (!manager.getAllProviders().contains(provider))
					continue;
				keepNewest(manager.getLastKnownLocation(provider));
				manager.requestLocationUpdates(provider, option.scanSpan, 0, updates,
						Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			// no location permission: nothing to report
		}
		handler.post(report);
	}

	public void stop() {
		if (!started)
			return;
		started = false;
		handler.removeCallbacks(report);
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		manager.removeUpdates(updates);
	}

	private void keepNewest(Location location) {
		if (location != null && (latest == null || location.getTime() >= latest.getTime()))
			latest = location;
	}
}
