package com.brinevik.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message dialogs.
 */
public class MessageTools {

	/**
	 * Shows msg with an OK button and, when cancelListener is not null, a Cancel button.
	 */
	public static void showOnClickDialog(DialogInterface.OnClickListener okListener,
			DialogInterface.OnClickListener cancelListener, String msg, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage(msg);
		// Not cancelable, so Back cannot close it; only a button does.
		builder.setCancelable(false);
		// A null okListener still shows OK, which just closes the dialog.
		builder.setPositiveButton("确定", okListener);
		if (cancelListener != null) {
			builder.setNegativeButton("取消", cancelListener);
		}
		builder.show();
	}
}
