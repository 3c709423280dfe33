package com.brinevik.utils.image;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bitmaps in memory, at most max of them: when full, the one used longest ago goes.
 */
public class BitmapCache {

	private final Map<String, Bitmap> cache;

	public BitmapCache(final int max) {
		// Access order (true) makes get() count as a use, so the entry read longest ago goes, not
		// the first one put.
		cache = new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {

			private static final long serialVersionUID = 1L;

			@Override
			protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
				return size() > max;
			}
		};
	}

	/**
	 * Synchronized because an access-ordered get also reorders the map.
	 */
	public synchronized Bitmap get(String key) {
		return cache.get(key);
	}

	public synchronized void put(String key, Bitmap bitmap) {
		cache.put(key, bitmap);
	}
}
