package com.brinevik.utils.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.brinevik.logs.Logs;
import com.brinevik.utils.StringTools;
import com.brinevik.utils.image.decode.BaseImageDecoder;
import com.brinevik.utils.image.decode.ImageDecoder;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 图片异步加载: shows a placeholder at once, loads the picture on a background thread through the
 * ImageDecoder and sets it on the main thread. Pictures are kept in memory by address.
 */
public class AsyncImageLoader {

	private static final String TAG = "AsyncImageLoader";

	// 缓存图片内存最大数
	private static final int CACHE_IMG_SIZE = 20;

	private static final int LOAD_THREADS = 3;

	private static AsyncImageLoader asyncImageLoader = new AsyncImageLoader();

	private final BitmapCache imageCache = new BitmapCache(CACHE_IMG_SIZE);

	/** The address each view waits for; a view reused for another picture drops the old one. */
	private final Map<ImageView, String> viewUrls = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final ExecutorService executor = Executors.newFixedThreadPool(LOAD_THREADS,
			new ThreadFactory() {

				@Override
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r, TAG);
					thread.setDaemon(true);
					return thread;
				}
			});

	private ImageDecoder imageDecoder = new BaseImageDecoder();

	public static AsyncImageLoader getController() {
		return asyncImageLoader;
	}

	public ImageDecoder getImageDecoder() {
		return imageDecoder;
	}

	public void setImageDecoder(ImageDecoder imageDecoder) {
		this.imageDecoder = imageDecoder;
	}

	/**
	 * 下载图片
	 *
	 * @param url        图片URL; null or "" leaves the placeholder
	 * @param imageView  图片显示的View
	 * @param defaultPic placeholder drawable shown until the picture is there
	 */
	public void downloadPic(final String url, final ImageView imageView, int defaultPic) {
		if (StringTools.isEmpty(url)) {
			viewUrls.remove(imageView);
			imageView.setImageResource(defaultPic);
			return;
		}
		Bitmap cached = imageCache.get(url);
		if (cached != null) {
			viewUrls.remove(imageView);
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(defaultPic);
		viewUrls.put(imageView, url);
		executor.execute(new Runnable() {

			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = getImageDecoder().decode(url);
				} catch (Exception e) {
					Logs.e(TAG, "图片下载异常：" + url, e);
				} catch (OutOfMemoryError e) {
					Logs.e(TAG, "內存溢出：" + url);
				}
				if (bitmap != null) {
					imageCache.put(url, bitmap);
				}
				final Bitmap loaded = bitmap;
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						// only if the view still waits for this picture
						if (url.equals(viewUrls.get(imageView))) {
							viewUrls.remove(imageView);
							if (loaded != null) {
								imageView.setImageBitmap(loaded);
							}
						}
					}
				});
			}
		});
	}
}
