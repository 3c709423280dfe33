/*
 * Types into the three secure fields of KeyboardActivity through their own keyboards: full,
 * numeric and money. It checks that the show button displays what was typed in plain form and that
 * the jump button starts WebViewActivity.
 */
package com.brinevik.mbank.lz.eliveeout.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.TextView;

import com.brinevik.basic.R;
import com.brinevik.mbank.lz.eliveeout.utils.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardActivityTest {

	private KeyboardActivity activity;

	/** Taps the field, which opens its secure keyboard, and presses the keys. */
	private void type(int field, int... keys) {
		// The field opens its keyboard on a touch, so an ACTION_UP event is dispatched instead of
		// a click; the key ids are found only after that.
		activity.findViewById(field).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		for (int key : keys) {
			activity.findViewById(key).performClick();
		}
	}

	@Test
	public void showDecryptsWhatWasTypedAndJumpOpensWebScreen() {
		activity = Robolectric.setupActivity(KeyboardActivity.class);
		// "p" on the letter layout, then the switch to digits, then "7", which gives "p7".
		type(com.brinevik.mbank.lz.eliveeout.R.id.et_allkeyboard, R.id.key_board_abc_p, R.id.btnAbcBoardChangeNum,
				R.id.key_board_num_seven);
		type(com.brinevik.mbank.lz.eliveeout.R.id.et_numeric, R.id.key_board_num_four, R.id.key_board_num_two);
		type(com.brinevik.mbank.lz.eliveeout.R.id.et_money, R.id.key_board_num_one, R.id.btnNumBoardPoint,
				R.id.key_board_num_five);

		activity.findViewById(com.brinevik.mbank.lz.eliveeout.R.id.btn_show).performClick();
		// The money value shows as typed, 1.5, without padding to two decimals.
		assertEquals("全键盘：p7 \n纯数字：42 \n金额：1.5",
				((TextView) activity.findViewById(com.brinevik.mbank.lz.eliveeout.R.id.tv_show)).getText().toString());

		activity.findViewById(com.brinevik.mbank.lz.eliveeout.R.id.btn_jump).performClick();
		assertEquals(WebViewActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
