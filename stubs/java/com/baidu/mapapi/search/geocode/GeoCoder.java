// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.geocode.GeoCoder), which no registry
// serves (the real one asks Baidu's servers). This one looks addresses up in a small place list of
// its own.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Geocodes an address within a city. The answer comes later on the main thread, like a server's;
 * an address the list does not hold answers RESULT_NOT_FOUND.
 */
public class GeoCoder {
	/** Known places, keyed by city and address. */
	private static final Map<String, LatLng> PLACES = new HashMap<String, LatLng>();

	static {
		place("兰州", "中山桥", 36.0672, 103.8244);
		place("兰州", "白塔山公园", 36.0712, 103.8236);
		place("兰州", "西关什字", 36.0612, 103.8155);
		place("兰州", "东方红广场", 36.0573, 103.8366);
		place("兰州", "五泉山公园", 36.0459, 103.8258);
		place("兰州", "兰州站", 36.0324, 103.8508);
	}

	private static void place(String city, String address, double latitude, double longitude) {
		PLACES.put(key(city, address), new LatLng(latitude, longitude));
	}

	private static String key(String city, String address) {
		return city + "|" + address;
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void geocode(GeoCodeOption option) {
		LatLng location = PLACES.get(key(option.city, option.address));
		final GeoCodeResult result = new GeoCodeResult(
				location != null ? SearchResult.ERRORNO.NO_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND, location);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetGeoCodeResult(result);
			}
		});
	}

	/** Drops the listener and any answer not yet delivered. */
	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
