package com.brinevik.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Wait dialogs.
 */
public class ProgressDialogTools {

	/**
	 * A spinning wait dialog showing msg; the caller shows and dismisses it.
	 */
	public static Dialog createProgress(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(msg);
		// Outside touches do not close it, but Back still does, as cancelable keeps its default.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
