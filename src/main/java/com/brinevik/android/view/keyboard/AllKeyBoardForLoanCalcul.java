package com.brinevik.android.view.keyboard;

import android.app.Activity;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

/**
 * The secure keyboard for a field whose owner reads the plain text (the login password): the value stays in the
 * field's text; with encryption it is only drawn masked.
 */
public class AllKeyBoardForLoanCalcul extends AllKeyBoard {

	public AllKeyBoardForLoanCalcul(Activity activity, final EditText editText, boolean encrypt, int kind, String type) {
		super(activity, editText, encrypt, kind, type);
		// Drawn as dots; the field's text still holds the plain value for its owner.
		if (encrypt) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// the owner empties the field (after a login): typing starts again from empty
		if (editText.length() == 0)
			clear();
		super.onClick(v);
	}

	@Override
	protected void showValue(EditText field, String plain) {
		// No ciphertext in the tag and no mask, even with encryption.
		field.setText(plain);
		field.setSelection(field.length());
	}
}
