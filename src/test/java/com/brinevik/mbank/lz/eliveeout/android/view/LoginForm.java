package com.brinevik.mbank.lz.eliveeout.android.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.brinevik.basic.R;
import com.brinevik.mbank.lz.eliveeout.AppRun;

/**
 * Fills the side menu's login form as a user does: the account as text, the password key by key on the
 * login keyboard, then the login button.
 */
public class LoginForm {

	/**
	 * Key ids are named by the digit's word: '7' maps to key_board_num_seven.
	 */
	private static final String[] DIGITS = { "zero", "one", "two", "three", "four", "five", "six", "seven",
			"eight", "nine" };

	/** Logged out, the My tab opens the side menu on the login form. */
	public static void open(Activity main) throws Exception {
		main.findViewById(com.brinevik.mbank.lz.eliveeout.R.id.rbTabMy).performClick();
		AppRun.settle(300);
		AppRun.slide(main.findViewById(com.brinevik.mbank.lz.eliveeout.R.id.main_drawer));
	}

	/** Fills the form, logs in and lets the server answer and the menu slide. */
	public static void login(Activity main, String account, String password) throws Exception {
		((EditText) main.findViewById(com.brinevik.mbank.lz.eliveeout.R.id.login_et_account)).setText(account);
		type(main, password);
		main.findViewById(com.brinevik.mbank.lz.eliveeout.R.id.login_btn_login).performClick();
		// The wait lets the server answer, and the slide lets the menu close.
		AppRun.settle(800);
		AppRun.slide(main.findViewById(com.brinevik.mbank.lz.eliveeout.R.id.main_drawer));
	}

	private static void type(Activity main, String password) throws Exception {
		// Touching the password field brings up the login keyboard; the password is then typed key
		// by key rather than set as text.
		main.findViewById(com.brinevik.mbank.lz.eliveeout.R.id.login_et_passwd)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		for (char c : password.toCharArray()) {
			boolean digit = Character.isDigit(c);
			// The switch button is pressed only when the needed pad is not visible.
			if (main.findViewById(digit ? R.id.keypad_num : R.id.keypad_abc).getVisibility() != View.VISIBLE)
				main.findViewById(digit ? R.id.btnAbcBoardChangeNum : R.id.btnNumBoardChangeAbc).performClick();
			String key = digit ? "key_board_num_" + DIGITS[c - '0'] : "key_board_abc_" + c;
			// Key ids are found by reflection on R.id; a character with no matching field throws
			// NoSuchFieldException.
			main.findViewById(R.id.class.getField(key).getInt(null)).performClick();
		}
	}
}
