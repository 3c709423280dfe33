/*
 * Shows a money keyboard from a background thread, as a page bridge call would, then presses its
 * shuffled keys by their labels. It checks each accepted change that reaches KeyBoardJsImpl and
 * that input the keyboard refuses sends no update. Finally OK must call hideKeyboard once and
 * remove the keyboard layout from the activity.
 */
package com.brinevik.android.view.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brinevik.basic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AllKeyBoardTest {

	/**
	 * Each update is recorded as "value|length", in order.
	 */
	private final List<String> updates = new ArrayList<String>();
	private int hidden;

	@Test
	public void pageMoneyKeyboardFromBridgeThreadReportsEachChange() throws Exception {
		final Activity activity = Robolectric.setupActivity(Activity.class);
		final KeyBoardJsImpl page = new KeyBoardJsImpl() {
			public void updateDigitNumber(StringBuffer inputValue, int currentLength) {
				updates.add(inputValue + "|" + currentLength);
			}

			public void hideKeyboard() {
				hidden++;
			}

			public void preShowKeyboard() {
			}
		};
		Thread bridge = new Thread(new Runnable() {
			public void run() {
				// Built and shown off the main thread. join waits for that thread, and the idle
				// below then runs whatever it left on the main looper before any key is pressed.
				new AllKeyBoard(activity, false, 2, page, true, "11").showKeyboard(6);
			}
		});
		bridge.start();
		bridge.join();
		ShadowLooper.idleMainLooper();
		// digits are shuffled: keys are found by label; a second point and a third decimal are refused
		for (String key : new String[] { "1", ".", ".", "5", "0", "7" })
			press(activity.findViewById(R.id.keypad_num), key);
		// Traced: "1" gives 1|1 and the first "." gives 1.|2, while the second "." sends nothing.
		// Then "5" gives 1.5|3, "0" gives 1.50|4, and "7", a third decimal, sends nothing.
		assertEquals(Arrays.asList("1|1", "1.|2", "1.5|3", "1.50|4"), updates);
		activity.findViewById(R.id.btnNumBoardOk).performClick();
		assertEquals(1, hidden);
		assertNull(activity.findViewById(R.id.linearLayoutKeyBoard));
	}

	/**
	 * Depth-first search for a Button whose text equals label; it clicks the first one found and
	 * returns true, or returns false if none matches. isShown keeps it from pressing a button that
	 * is not on screen.
	 */
	private static boolean press(View view, String label) {
		if (view instanceof Button && view.isShown() && label.equals(((Button) view).getText().toString()))
			return view.performClick();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (press(((ViewGroup) view).getChildAt(i), label))
					return true;
			}
		}
		return false;
	}
}
