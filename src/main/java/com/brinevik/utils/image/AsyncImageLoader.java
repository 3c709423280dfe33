package com.brinevik.utils.image;

import android.widget.ImageView;

import com.brinevik.utils.StringTools;
import com.squareup.picasso.Picasso;

/**
 * 图片异步加载: Picasso shows the placeholder at once, loads the picture in the background and sets
 * it when it is there.
 */
public class AsyncImageLoader {

	/**
	 * One shared instance; the class keeps no state of its own.
	 */
	private static AsyncImageLoader asyncImageLoader = new AsyncImageLoader();

	public static AsyncImageLoader getController() {
		return asyncImageLoader;
	}

	/**
	 * 下载图片
	 *
	 * @param url        图片URL; null or "" leaves the placeholder
	 * @param imageView  图片显示的View
	 * @param defaultPic placeholder drawable shown until the picture is there
	 */
	public void downloadPic(String url, ImageView imageView, int defaultPic) {
		// Picasso rejects an empty path but takes null as no picture, so an empty url becomes null
		// and the placeholder stays.
		Picasso.with(imageView.getContext()).load(StringTools.isEmpty(url) ? null : url).placeholder(defaultPic)
				.into(imageView);
	}
}
