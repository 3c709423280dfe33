/*
 * Shows brief toasts from text or from a string resource; showToast is only another name for the
 * text form.
 */
package com.brinevik.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastTools {

	public static void showShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * resId must name a string resource, or the framework throws.
	 */
	public static void showShort(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String msg) {
		showShort(context, msg);
	}
}
