package com.brinevik.android.view.keyboard;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.brinevik.basic.R;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The secure keyboard: a panel at the bottom of the activity's content with a digit, a letter and a sign pad.
 * Either bound to an EditText (a tap on the field shows it instead of the soft keyboard) or driven by a page
 * through {@link KeyBoardJsImpl}.
 * <p>
 * kind 1 opens on the letters, 2 on the digits (letters need type "0"). type "0": every pad; "9": digits only;
 * "11": money, digits and one point with at most two decimals. With encryption the value leaves the keyboard only
 * as {@link CryptoKeyUtil} ciphertext: a bound field shows a mask and holds the ciphertext in its tag.
 * <p>
 * Any thread may build and call it: the view work runs on the main thread, in call order.
 */
public class AllKeyBoard implements View.OnClickListener {

	private static final String TYPE_ALL = "0";
	private static final String TYPE_MONEY = "11";
	private static final int KIND_LETTERS = 1;
	private static final char MASK = '\u2022';

	private static final int[] NUM_KEYS = { R.id.key_board_num_one, R.id.key_board_num_two, R.id.key_board_num_three,
			R.id.key_board_num_four, R.id.key_board_num_five, R.id.key_board_num_six,
			R.id.key_board_num_seven, R.id.key_board_num_eight, R.id.key_board_num_nine,
			R.id.key_board_num_zero };
	private static final int[] ABC_KEYS = { R.id.key_board_abc_a, R.id.key_board_abc_b, R.id.key_board_abc_c, R.id.key_board_abc_d,
			R.id.key_board_abc_e, R.id.key_board_abc_f, R.id.key_board_abc_g, R.id.key_board_abc_h,
			R.id.key_board_abc_i, R.id.key_board_abc_j, R.id.key_board_abc_k, R.id.key_board_abc_l,
			R.id.key_board_abc_m, R.id.key_board_abc_n, R.id.key_board_abc_o, R.id.key_board_abc_p,
			R.id.key_board_abc_q, R.id.key_board_abc_r, R.id.key_board_abc_s, R.id.key_board_abc_t,
			R.id.key_board_abc_u, R.id.key_board_abc_v, R.id.key_board_abc_w, R.id.key_board_abc_x,
			R.id.key_board_abc_y, R.id.key_board_abc_z };
	private static final int[] SIGN_KEYS = { R.id.key_pad_sign_1, R.id.key_pad_sign_2, R.id.key_pad_sign_3, R.id.key_pad_sign_4,
			R.id.key_pad_sign_5, R.id.key_pad_sign_6, R.id.key_pad_sign_7, R.id.key_pad_sign_8,
			R.id.key_pad_sign_9, R.id.key_pad_sign_10, R.id.key_pad_sign_11, R.id.key_pad_sign_12,
			R.id.key_pad_sign_13, R.id.key_pad_sign_14, R.id.key_pad_sign_15, R.id.key_pad_sign_16,
			R.id.key_pad_sign_17, R.id.key_pad_sign_18, R.id.key_pad_sign_19, R.id.key_pad_sign_20,
			R.id.key_pad_sign_21, R.id.key_pad_sign_22, R.id.key_pad_sign_23, R.id.key_pad_sign_24,
			R.id.key_pad_sign_25, R.id.key_pad_sign_26, R.id.key_pad_sign_27, R.id.key_pad_sign_28,
			R.id.key_pad_sign_29, R.id.key_pad_sign_30, R.id.key_pad_sign_31, R.id.key_pad_sign_32 };
	private static final int[] FUNCTION_KEYS = { R.id.btnBoardCancle, R.id.btnAbcBoardAbcChange, R.id.btnAbcBoardDel,
			R.id.btnAbcBoardChangeNum, R.id.btnAbcBoardChangeSign, R.id.btnAbcBoardSpace, R.id.btnAbcBoardOk,
			R.id.btnNumBoardChangeAbc, R.id.btnNumBoardPoint, R.id.btnNum_X, R.id.btnNumBoardOk,
			R.id.btnSignBoardBack, R.id.btnSignBoardUp, R.id.btnSignBoardDown, R.id.btnSignBoardDel };
	private static final int[] PADS = { R.id.keypad_num, R.id.keypad_abc, R.id.key_board_sign };

	protected final Activity activity;
	protected final EditText editText;
	protected final boolean encrypt;
	private final KeyBoardJsImpl jsImpl;
	private final String type;
	/** The typed text; used on the main thread only. */
	private final StringBuffer value = new StringBuffer();
	/**
	 * No limit until showKeyboard(int) sets one.
	 */
	private int maxLength = Integer.MAX_VALUE;
	private boolean upperCase;
	private View panel;

	/**
	 * Keyboard of a field: a tap on the field shows it.
	 */
	public AllKeyBoard(Activity activity, EditText editText, boolean encrypt, int kind, String type) {
		this(activity, editText, encrypt, kind, null, false, type);
	}

	/**
	 * Keyboard of a page, which hears of every change through jsImpl.
	 *
	 * @param random shuffle the digit keys
	 */
	public AllKeyBoard(Activity activity, boolean encrypt, int kind, KeyBoardJsImpl jsImpl, boolean random, String type) {
		this(activity, null, encrypt, kind, jsImpl, random, type);
	}

	private AllKeyBoard(Activity activity, EditText editText, boolean encrypt, final int kind, KeyBoardJsImpl jsImpl,
			final boolean random, String type) {
		this.activity = activity;
		this.editText = editText;
		this.encrypt = encrypt;
		this.jsImpl = jsImpl;
		this.type = type;
		// runOnUiThread runs at once when called on the main thread and queues otherwise, so build
		// always runs before any later call's view work. panel is null until then, which is why
		// every method touching it goes through runOnUiThread too.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				build(kind, random);
			}
		});
	}

	private void build(int kind, boolean random) {
		panel = LayoutInflater.from(activity).inflate(R.layout.key_board_allkeyboard, null);
		// Every key, function keys included, goes to onClick.
		for (int[] keys : new int[][] { NUM_KEYS, ABC_KEYS, SIGN_KEYS, FUNCTION_KEYS }) {
			for (int id : keys)
				panel.findViewById(id).setOnClickListener(this);
		}
		boolean all = TYPE_ALL.equals(type);
		// Letters are reachable from the digit pad only with type "0"; the sign pad opens only
		// from the letters.
		panel.findViewById(R.id.btnNumBoardChangeAbc).setVisibility(all ? View.VISIBLE : View.GONE);
		panel.findViewById(R.id.btnNumBoardPoint).setVisibility(TYPE_MONEY.equals(type) ? View.VISIBLE : View.GONE);
		if (random)
			shuffleDigits();
		// kind 1 opens on the letters only with type "0"; every other case opens on the digits.
		showPad(all && kind == KIND_LETTERS ? R.id.keypad_abc : R.id.keypad_num);
		if (editText != null)
			bindEditText();
	}

	private void shuffleDigits() {
		List<CharSequence> labels = new ArrayList<CharSequence>();
		for (int id : NUM_KEYS)
			labels.add(((Button) panel.findViewById(id)).getText());
		// Only the labels move; a key types its label, so each key types the digit it shows.
		// SecureRandom makes the order hard to predict.
		Collections.shuffle(labels, new SecureRandom());
		for (int i = 0; i < NUM_KEYS.length; i++)
			((Button) panel.findViewById(NUM_KEYS[i])).setText(labels.get(i));
	}

	private void bindEditText() {
		// Not available before API 21; there the touch listener below hides the soft keyboard
		// instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			editText.setShowSoftInputOnFocus(false);
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consumed: no soft keyboard, no selection, no paste.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// A consumed touch does not focus the field, so focus is requested here.
					v.requestFocus();
					InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					// Closes a soft keyboard that another field may have opened.
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					showKeyboard();
				}
				return true;
			}
		});
	}

	private void showPad(int pad) {
		for (int id : PADS)
			panel.findViewById(id).setVisibility(id == pad ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBoardCancle:
		case R.id.btnAbcBoardOk:
		case R.id.btnNumBoardOk:
			hideKeyboard(true);
			break;
		case R.id.btnAbcBoardDel:
		case R.id.btnNum_X:
		case R.id.btnSignBoardDel:
			// Delete on an empty value does nothing and notifies no one.
			if (value.length() > 0) {
				value.setLength(value.length() - 1);
				changed();
			}
			break;
		case R.id.btnAbcBoardAbcChange:
			// Letters type their label, so the typed case follows this toggle.
			upperCase = !upperCase;
			for (int id : ABC_KEYS) {
				Button key = (Button) panel.findViewById(id);
				String label = key.getText().toString();
				key.setText(upperCase ? label.toUpperCase(Locale.US) : label.toLowerCase(Locale.US));
			}
			break;
		case R.id.btnAbcBoardChangeNum:
			showPad(R.id.keypad_num);
			break;
		case R.id.btnNumBoardChangeAbc:
		case R.id.btnSignBoardBack:
			showPad(R.id.keypad_abc);
			break;
		case R.id.btnAbcBoardChangeSign:
			showPad(R.id.key_board_sign);
			break;
		case R.id.btnSignBoardUp:
		case R.id.btnSignBoardDown:
			// The sign pad holds two pages of signs; Up shows the first, Down the second.
			boolean first = v.getId() == R.id.btnSignBoardUp;
			panel.findViewById(R.id.linearLayoutSignBoardOne).setVisibility(first ? View.VISIBLE : View.GONE);
			panel.findViewById(R.id.linearLayoutSignBoardTwo).setVisibility(first ? View.GONE : View.VISIBLE);
			break;
		case R.id.btnAbcBoardSpace:
			input(' ');
			break;
		default:
			// digit, letter, sign and point keys type their label
			input(((Button) v).getText().charAt(0));
			break;
		}
	}

	private void input(char c) {
		// The limit counts every character, including a point.
		if (value.length() >= maxLength || (TYPE_MONEY.equals(type) && !moneyAccepts(c)))
			return;
		value.append(c);
		changed();
	}

	/**
	 * Money: one point after a digit, at most two decimals, no digit after a leading zero.
	 */
	private boolean moneyAccepts(char c) {
		// Examples: "." on an empty value is refused; "0" then "5" is refused, while "0" then "."
		// gives "0."; after "12.3", "4" gives "12.34" (5 - 2 = 3 > 2 refuses any further digit).
		int point = value.indexOf(".");
		if (c == '.')
			return point < 0 && value.length() > 0;
		if (point >= 0)
			return value.length() - point <= 2;
		return !"0".equals(value.toString());
	}

	private void changed() {
		String plain = value.toString();
		if (editText != null)
			showValue(editText, plain);
		if (jsImpl != null)
			jsImpl.updateDigitNumber(new StringBuffer(encrypt ? CryptoKeyUtil.encrypt(plain) : plain), plain.length());
	}

	/**
	 * Puts the value into the bound field: with encryption a mask in the text and the ciphertext in the tag,
	 * else the plain text.
	 */
	protected void showValue(EditText field, String plain) {
		if (encrypt) {
			// The text holds only as many mask dots as typed characters; the plain value never
			// enters the field.
			field.setTag(CryptoKeyUtil.encrypt(plain));
			char[] mask = new char[plain.length()];
			Arrays.fill(mask, MASK);
			field.setText(new String(mask));
		} else {
			field.setText(plain);
		}
		// Keeps the cursor at the end after each change.
		field.setSelection(field.length());
	}

	/**
	 * Empties the value (and the bound field or the page's).
	 */
	public void clear() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Notifies even when the value is already empty.
				value.setLength(0);
				changed();
			}
		});
	}

	/**
	 * Shows the keyboard, taking at most max characters from now on.
	 */
	public void showKeyboard(final int max) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Queued before showKeyboard's work, so the limit is set first. A lower limit does
				// not trim a value already longer.
				maxLength = max;
			}
		});
		showKeyboard();
	}

	/**
	 * Shows the panel at the bottom of the activity's content, in place of any other keyboard shown there.
	 */
	public void showKeyboard() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (jsImpl != null)
					jsImpl.preShowKeyboard();
				// The content view's tag under R.id.linearLayoutKeyBoard records the one keyboard
				// shown there; a different keyboard is closed without telling its page.
				ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
				AllKeyBoard shown = (AllKeyBoard) content.getTag(R.id.linearLayoutKeyBoard);
				if (shown != null && shown != AllKeyBoard.this)
					shown.hideKeyboard(false);
				content.setTag(R.id.linearLayoutKeyBoard, AllKeyBoard.this);
				// a panel still sliding out is dropped at once
				panel.clearAnimation();
				content.endViewTransition(panel);
				// Already showing: no second add and no new slide-in.
				if (panel.getParent() == null) {
					content.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
					panel.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.keyboard_in));
				}
			}
		});
	}

	/**
	 * Closes the panel; the page hears of it (KeyBoardJsImpl.hideKeyboard) when notify is true.
	 */
	public void hideKeyboard(final boolean notify) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
				// Only this keyboard's own mark is cleared, so hiding a keyboard that was already
				// replaced leaves the newer one recorded.
				if (content.getTag(R.id.linearLayoutKeyBoard) == AllKeyBoard.this)
					content.setTag(R.id.linearLayoutKeyBoard, null);
				// Hiding a panel that is not shown changes no views, but the page may still be
				// told.
				if (content.indexOfChild(panel) >= 0) {
					// removed now, drawn until it has slid out
					Animation out = AnimationUtils.loadAnimation(activity, R.anim.keyboard_out);
					out.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// Posted so the transition ends after the current draw pass, not
							// inside the animation callback.
							content.post(new Runnable() {
								@Override
								public void run() {
									content.endViewTransition(panel);
								}
							});
						}
					});
					panel.startAnimation(out);
					// startViewTransition must come before removeView; that is what keeps the
					// removed panel drawn until endViewTransition.
					content.startViewTransition(panel);
					content.removeView(panel);
				}
				// false when another keyboard takes the place, so this page is not told of a close
				// the user did not make.
				if (notify && jsImpl != null)
					jsImpl.hideKeyboard();
			}
		});
	}
}
