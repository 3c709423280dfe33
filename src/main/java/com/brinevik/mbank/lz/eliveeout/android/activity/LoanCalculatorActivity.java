/*
 * A mortgage calculator screen. The user enters a house price in units of ten thousand (the code
 * multiplies by 10000 and labels amounts with 万), and a down-payment ratio picked in an overlay
 * derives the loan total. Text watchers keep the provident-fund part and the commercial part of
 * the loan adding up to that total. A second overlay applies a multiplier to a base commercial
 * rate that getLL fetches from the server at start. On the calculate button, onClick validates
 * every field, fills the shared LoanVo through LoanUtils.daiKuan and opens
 * LoanCalculatorConfirmActivity with the inputs as JSON. The view fields are assigned in initGui,
 * and initData, initAction and the listeners dereference them, so those need initGui to have run
 * first.
 */
package com.brinevik.mbank.lz.eliveeout.android.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.android.view.keyboard.AllKeyBoard;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.android.entity.lilv.LilvVo;
import com.brinevik.mbank.lz.eliveeout.utils.loan.LoanUtils;
import com.brinevik.mbank.lz.eliveeout.utils.loan.LoanVo;
import com.brinevik.service.APPResponseHandler;
import com.brinevik.service.APPRestClient;
import com.brinevik.service.ServiceUrlManager;
import com.brinevik.service.YTRequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class LoanCalculatorActivity extends YTBaseActivity implements
		View.OnClickListener {
	/**
	 * 首付成数布局
	 */
	private LinearLayout shoufubiliLayout;

	/**
	 * 商业贷款利率布局
	 */
	private LinearLayout sdll_layout;
	/**
	 * 首付比例
	 */
	private TextView shoufubilET;
	/**
	 * 首付金额
	 */
	private EditText llayout_downpayment_txt;
	/**
	 * 首付金额
	 */
	private LinearLayout llayout_downpayment;
	/**
	 * 首付比例选择布局
	 */
	private RelativeLayout percent_layout;
	/**
	 * 房价总额
	 */
	private EditText fangjiajineET;
	/**
	 * 商业贷款利率
	 */
	private TextView shangyedaikuanlilvET;
	/**
	 * Shows the loan total. The amount watchers read this text, not the daikuanzonge field, as the
	 * total they split.
	 */
	private TextView daikuanzongeET;
	private Button kaishijisuanBtn;
	private RadioButton dengebenxiRB;
	private RadioButton dengebenjinRB;
	private ImageView title_normal_iv_back;
	private TextView title_normal_tv_title;
	private EditText daikuanNianxianET;
	private EditText daikuanNianxianET2;
	private EditText gongjijindaikuanjineET;
	private EditText shangyedaikuanjineET;
	private EditText gongjijindaikuanlilvET;
	private ImageView title_normal_iv_back_2;
	private ImageView title_normal_iv_back_3;
	private RadioGroup savePeRG;
	private RadioGroup lilvRG;
	private EditText shangyedaikuanlilvET_2;
	private RelativeLayout lilv_layout;
	/**
	 * 房价总额
	 */
	private double fangjiajine = 0;
	private double daikuanzonge = 0;
	/**
	 * 公积金贷款金额
	 */
	private double gongjijindaikuanjine = 0;
	private double gongjijindaikuanlilv = 0;
	private double shangyedaikuanjine = 0;
	private double shangyedaikuanlilv = 0;
	/**
	 * Base commercial rate in percent. It is replaced by the server value in getLL and re-read
	 * from shangyedaikuanlilvET_2 whenever a multiplier is picked or the calculate button is
	 * pressed.
	 */
	private double baseSDLL = 5.65;
	/**
	 * Multiplier on baseSDLL chosen in the rate overlay; 1 means the base rate itself.
	 */
	private double SDLLHL = 1;
	/**
	 * Label for the chosen rate option, shown in shangyedaikuanlilvET and sent in the JSON.
	 */
	private String SDLLSHowTextString = "基准利率(5.65%)";
	/** 首付比例 */
	private double shoufubili = 0.3;
	/**
	 * Provident-loan term in years; kept at its previous value (10 at first) when the term field
	 * is empty on calculate.
	 */
	private double daikuanNianxian = 10;
	/**
	 * Commercial-loan term in years, handled the same way as daikuanNianxian but from
	 * daikuanNianxianET2.
	 */
	private double daikuanNianxian2 = 10;
	/**
	 * Repayment method passed to LoanUtils.daiKuan and the JSON: 1 when dengebenxiRB is checked, 2
	 * when dengebenjinRB is; otherwise it keeps its last value, 0 at first.
	 */
	private int selectFlag = 0;
	AllKeyBoard moneyKeyboard;
	AllKeyBoard moneyKeyboard2;

	@Override
	protected int getContentLayout() {
		return R.layout.loancalculator_xml;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Hides the soft keyboard on a touch-down that reaches the activity itself, i.e. one not
		// consumed by a child view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// 得到InputMethodManager的实例
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) { // 如果开启

				// 关闭键盘
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			}

		}

		return super.onTouchEvent(event);

	}

	@Override
	protected void initData() {
		// Prefills the price from the "totalPrice" extra; a value of 0 is treated as absent
		// because getDouble returns the default 0 when the key is missing.
		if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getDouble("totalPrice", 0) != 0) {
			fangjiajineET.setText(getIntent().getExtras().getDouble("totalPrice", 0) + "");
		}
		// Shows the default base rate at once so the rate row is not blank while getLL is pending;
		// getLL later overwrites these views.
		shangyedaikuanlilvET.setText(SDLLSHowTextString);
		shangyedaikuanlilvET_2.setText(baseSDLL + "");
		shangyedaikuanlilv = LoanUtils.getDouble(baseSDLL, 2);
		getLL();

	}

	@Override
	protected void initAction() {
		shoufubiliLayout.setOnClickListener(this);
		title_normal_iv_back.setOnClickListener(this);
		title_normal_iv_back_2.setOnClickListener(this);
		title_normal_iv_back_3.setOnClickListener(this);
		kaishijisuanBtn.setOnClickListener(this);
		sdll_layout.setOnClickListener(this);
		shangyedaikuanlilvET.setOnClickListener(this);
		llayout_downpayment.setOnClickListener(this);
		fangjiajineET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Caps the price at five integer digits and two decimals. Example: pasting
				// "123456.789" becomes "12345.789"; that setText re-enters this watcher, which
				// then trims it to "12345.78" and stops. A trailing "." gives a one-element split,
				// so "123." is left alone.
				if (fangjiajineET.getText().toString().contains(".")) {
					String[] str = fangjiajineET.getText().toString().split("\\.");
					Log.d("TAG", "str===========" + str.length);
					if (str.length == 2)
						Log.d("TAG", "str[1]===========" + str[1].length());

					if (str.length == 2 && str[0].length() > 5) {
						fangjiajineET.setText(str[0].substring(0, 5) + "." + str[1]);
						// setText puts the cursor at the start, so it is moved back to the end for
						// continued typing.
						Selection.setSelection(fangjiajineET.getText(), fangjiajineET.getText().length());
					} else if (str.length == 2 && str[1].length() > 2) {
						fangjiajineET.setText(str[0] + "." + str[1].substring(0, 2));
						Selection.setSelection(fangjiajineET.getText(), fangjiajineET.getText().length());
					}
				} else {
					String str = fangjiajineET.getText().toString();
					if (str.length() > 5) {
						fangjiajineET.setText(str.substring(0, 5));
						Selection.setSelection(fangjiajineET.getText(), fangjiajineET.getText().length());
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Recomputes the down-payment label and the loan total from the new price.
				// Example: price 100 with ratio 0.3 gives "(30.0)万" in the label and a total of
				// 70.0.
				if (isNotEmpty(fangjiajineET.getText().toString().trim())) {
					if (isNotEmpty(shoufubilET.getText().toString().trim()) && shoufubili != 0) {
						// Keeps only the first three characters of the current label and appends
						// the new amount, so it relies on the ratio text plus "(" being exactly
						// three characters long.
						String s1 = shoufubilET.getText().toString().trim().substring(0, 3)
								+ LoanUtils
								.getDouble(Double.valueOf(fangjiajineET.getText().toString()) * shoufubili, 2)
								+ ")万";
						shoufubilET.setText(s1);
					}
					// The total is only recomputed once a ratio has been chosen, because only then
					// does its view hold text.
					if (isNotEmpty(daikuanzongeET.getText().toString().trim())) {
						daikuanzonge = LoanUtils
								.getDouble(
										Double.valueOf(fangjiajineET.getText().toString()) * (1 - shoufubili), 2);
						daikuanzongeET.setText(daikuanzonge + "");
					}
				} else {
					// Clearing the price zeroes the total, which makes the calculate button refuse
					// until a ratio is picked again.
					daikuanzonge = 0;
					daikuanzongeET.setText("");
					shoufubilET.setText("");
				}

			}
		});
		gongjijindaikuanjineET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.d("TAG", "s===========" + s);

				// Only the decimal part is limited here (two places); unlike the price, the
				// integer part has no length cap.
				if (gongjijindaikuanjineET.getText().toString().contains(".")) {
					String[] str = gongjijindaikuanjineET.getText().toString().split("\\.");
					Log.d("TAG", "str===========" + str.length);
					if (str.length == 2)
						Log.d("TAG", "str[1]===========" + str[1].length());

					if (str.length == 2 && str[1].length() > 2) {

						gongjijindaikuanjineET.setText(str[0] + "." + str[1].substring(0, 2));
						Selection.setSelection(gongjijindaikuanjineET.getText(), gongjijindaikuanjineET.getText()
								.length());
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Keeps provident (t) plus commercial (f) equal to the total (d1) by rewriting the
				// commercial field. Sums are compared in whole cents via Math.round(x*100) so
				// floating-point noise does not count as a mismatch.
				Double d1 = 0.0, t = 0.0, f = 0.0;
				if (isNotEmpty(daikuanzongeET.getText().toString().trim())) {
					// A total of "0" leaves nothing to split, so both fields are left as typed.
					if (daikuanzongeET.getText().toString().trim().equals("0")) {
						return;
					}
					d1 = LoanUtils.getDouble(Double.valueOf(daikuanzongeET.getText().toString()), 2);
					if (isNotEmpty(gongjijindaikuanjineET.getText().toString())) {
						t = LoanUtils.getDouble(Double.valueOf(gongjijindaikuanjineET.getText().toString()), 2);
					}
					if (isNotEmpty(shangyedaikuanjineET.getText().toString())) {

						f = LoanUtils.getDouble(Double.valueOf(shangyedaikuanjineET.getText().toString()), 2);
					}
					// 公积金贷款不超过总额时，商业贷款补足差额
					if (d1 >= t) {
						// Example: total 70, provident 50, commercial empty gives 5000 + 0 !=
						// 7000, so commercial becomes 20.0. That setText fires the commercial
						// watcher, which sees 2000 + 5000 == 7000 and changes nothing, so the pair
						// settles.
						if (Math.round(t * 100) + Math.round(f * 100) != Math.round(d1 * 100)) {
							double ss = d1 - t;
							shangyedaikuanjineET.setText(LoanUtils.getDouble(ss, 2) + "");
						}
					} else {
						// A provident amount above the total is cut back to the total and the
						// commercial part emptied. Example: 80 against 70 becomes 70.0 with
						// commercial "".
						gongjijindaikuanjineET.setText(LoanUtils.getDouble(d1, 2) + "");
						Selection.setSelection(gongjijindaikuanjineET.getText(), gongjijindaikuanjineET.getText()
								.length());
						shangyedaikuanjineET.setText("");
					}
				}

			}

		});
		shangyedaikuanjineET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (shangyedaikuanjineET.getText().toString().contains(".")) {
					String[] str = shangyedaikuanjineET.getText().toString().split("\\.");
					Log.d("TAG", "str===========" + str.length);
					if (str.length == 2)
						Log.d("TAG", "str[1]===========" + str[1].length());
					if (str.length == 2 && str[1].length() > 2) {
						shangyedaikuanjineET.setText(str[0] + "." + str[1].substring(0, 2));
						Selection.setSelection(shangyedaikuanjineET.getText(), shangyedaikuanjineET.getText().length());
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Mirror of the provident watcher: here t is the commercial amount and f the
				// provident one, and the provident field absorbs the difference.
				Double d1 = 0.0, t = 0.0, f = 0.0;
				if (isNotEmpty(daikuanzongeET.getText().toString().trim())) {
					if (daikuanzongeET.getText().toString().trim().equals("0")) {
						return;
					}
					d1 = LoanUtils.getDouble(Double.valueOf(daikuanzongeET.getText().toString()), 2);
					if (isNotEmpty(shangyedaikuanjineET.getText().toString())) {
						t = LoanUtils.getDouble(Double.valueOf(shangyedaikuanjineET.getText().toString()), 2);
					}
					if (isNotEmpty(gongjijindaikuanjineET.getText().toString())) {

						f = LoanUtils.getDouble(Double.valueOf(gongjijindaikuanjineET.getText().toString()), 2);
					}
					// 商业贷款不超过总额时，公积金贷款补足差额
					if (d1 >= t) {
						// Example: total 70, commercial 30, provident 50 gives 3000 + 5000 !=
						// 7000, so provident is rewritten to 40.0. Its own watcher then finds the
						// sum matching and stops.
						if (Math.round(t * 100) + Math.round(f * 100) != Math.round(d1 * 100)) {
							double ss = d1 - t;
							gongjijindaikuanjineET.setText(LoanUtils.getDouble(ss, 2) + "");
						}
					} else {
						// A commercial amount above the total is cut back to the total and the
						// provident field cleared. Clearing it fires the provident watcher, which
						// finds 0 + total matching.
						shangyedaikuanjineET.setText(LoanUtils.getDouble(d1, 2) + "");
						Selection.setSelection(shangyedaikuanjineET.getText(), shangyedaikuanjineET.getText().length());
						gongjijindaikuanjineET.setText("");

					}
				}
			}

		});
		daikuanNianxianET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Terms outside 0 to 30 years are replaced by 30 with a toast; e.g. "35" becomes
				// "30". The re-entered watcher then sees 30 and does nothing. A lone "." is
				// skipped by isNotEmpty before parsing.
				if (isNotEmpty(daikuanNianxianET.getText().toString())) {
					if (!(Double.valueOf(daikuanNianxianET.getText().toString()) >= 0 && Double
							.valueOf(daikuanNianxianET.getText().toString()) <= 30)) {
						daikuanNianxianET.setText("30");
						Toast.makeText(LoanCalculatorActivity.this, "超出贷款年限,默认为最长贷款年限30年", Toast.LENGTH_LONG)
								.show();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		daikuanNianxianET2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same 0 to 30 year clamp for the commercial-loan term.
				if (isNotEmpty(daikuanNianxianET2.getText().toString())) {
					if (!(Double.valueOf(daikuanNianxianET2.getText().toString()) >= 0 && Double.valueOf(daikuanNianxianET2
							.getText().toString()) <= 30)) {
						daikuanNianxianET2.setText("30");
						Toast.makeText(LoanCalculatorActivity.this, "超出贷款年限,默认为最长贷款年限30年", Toast.LENGTH_LONG)
								.show();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		savePeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Uses the typed price when it is positive. Otherwise it keeps the last stored
				// fangjiajine, 0 at first, which yields zero amounts.
				if (isNotEmpty(fangjiajineET.getText().toString())
						&& Double.valueOf(fangjiajineET.getText().toString()) > 0) {
					fangjiajine = Double.valueOf(fangjiajineET.getText().toString());
				}
				// Each option sets ratio r, down payment price×r and loan total price×(1−r).
				// Example: price 200 with the second option gives "(40.0)万" and a total of 160.0.
				if (checkedId == R.id.onepercentRB) {
					shoufubilET.setText(getResources().getString(R.string.one_percent) + "("
							+ LoanUtils.getDouble(fangjiajine * (0.1), 2) + ")万");
					daikuanzonge = LoanUtils.getDouble(fangjiajine * (0.9), 2);
					shoufubili = 0.1;
				} else if (checkedId == R.id.twopercentRB) {
					shoufubilET.setText(getResources().getString(R.string.two_percent) + "("
							+ LoanUtils.getDouble(fangjiajine * (0.2), 2) + ")万");
					daikuanzonge = LoanUtils.getDouble(fangjiajine * (0.8), 2);
					shoufubili = 0.2;
				} else if (checkedId == R.id.threepercentRB) {
					shoufubilET.setText(getResources().getString(R.string.three_percent) + "("
							+ LoanUtils.getDouble(fangjiajine * (0.3), 2) + ")万");
					daikuanzonge = LoanUtils.getDouble(fangjiajine * (0.7), 2);
					shoufubili = 0.3;
				} else if (checkedId == R.id.fourpercentRB) {
					shoufubilET.setText(getResources().getString(R.string.four_percent) + "("
							+ LoanUtils.getDouble(fangjiajine * (0.4), 2) + ")万");
					daikuanzonge = LoanUtils.getDouble(fangjiajine * (0.6), 2);
					shoufubili = 0.4;
				} else if (checkedId == R.id.fivepercentRB) {
					shoufubilET.setText(getResources().getString(R.string.five_percent) + "("
							+ LoanUtils.getDouble(fangjiajine * (0.5), 2) + ")万");
					daikuanzonge = LoanUtils.getDouble(fangjiajine * (0.5), 2);
					shoufubili = 0.5;
				} else if (checkedId == R.id.sixpercentRB) {
					shoufubilET.setText(getResources().getString(R.string.six_percent) + "("
							+ LoanUtils.getDouble(fangjiajine * (0.6), 2) + ")万");

					daikuanzonge = LoanUtils.getDouble(fangjiajine * (0.4), 2);
					shoufubili = 0.6;
				} else if (checkedId == R.id.sevenpercentRB) {
					shoufubilET.setText(getResources().getString(R.string.seven_percent) + "("
							+ LoanUtils.getDouble(fangjiajine * (0.7), 2) + ")万");
					daikuanzonge = LoanUtils.getDouble(fangjiajine * (0.3), 2);
					shoufubili = 0.7;
				} else if (checkedId == R.id.eightpercentRB) {
					shoufubilET.setText(getResources().getString(R.string.eight_percent) + "("
							+ LoanUtils.getDouble(fangjiajine * (0.8), 2) + ")万");
					daikuanzonge = LoanUtils.getDouble(fangjiajine * (0.2), 2);
					shoufubili = 0.8;
				} else if (checkedId == R.id.ninepercentRB) {
					shoufubilET.setText(getResources().getString(R.string.nine_percent) + "("
							+ LoanUtils.getDouble(fangjiajine * (0.9), 2) + ")万");
					daikuanzonge = LoanUtils.getDouble(fangjiajine * (0.1), 2);
					shoufubili = 0.9;
				}
				// The whole total is first put into the provident field; its watcher then empties
				// or adjusts the commercial field to match.
				daikuanzongeET.setText(daikuanzonge + "");
				gongjijindaikuanjineET.setText(daikuanzonge + "");
				percent_layout.setVisibility(View.GONE);
			}

		});
		lilvRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A multiplier is only applied when the base-rate field holds a positive number;
				// otherwise a toast asks for it and the stored rate stays as it was.
				if (isNotEmpty(shangyedaikuanlilvET_2.getText().toString())
						&& Double.valueOf(shangyedaikuanlilvET_2.getText().toString()) > 0) {
					baseSDLL = Double.valueOf(shangyedaikuanlilvET_2.getText().toString());
					if (checkedId == R.id.lilv_1_RB) {
						SDLLHL = 0.7;
						SDLLSHowTextString = "7折";
					} else if (checkedId == R.id.lilv_2_RB) {
						SDLLHL = 0.75;
						SDLLSHowTextString = "7.5折";
					} else if (checkedId == R.id.lilv_3_RB) {
						SDLLHL = 0.8;
						SDLLSHowTextString = "8折";

					} else if (checkedId == R.id.lilv_4_RB) {
						SDLLHL = 0.85;
						SDLLSHowTextString = "8.5折";
					} else if (checkedId == R.id.lilv_5_RB) {
						SDLLHL = 0.9;
						SDLLSHowTextString = "9折";
					} else if (checkedId == R.id.lilv_6_RB) {
						SDLLHL = 0.95;
						SDLLSHowTextString = "9.5折";
					} else if (checkedId == R.id.lilv_7_RB) {
						SDLLHL = 1;
						SDLLSHowTextString = "基准利率";
					} else if (checkedId == R.id.lilv_8_RB) {
						SDLLHL = 1.05;
						SDLLSHowTextString = "1.05倍";

					} else if (checkedId == R.id.lilv_9_RB) {
						SDLLHL = 1.1;
						SDLLSHowTextString = "1.1倍";
					} else if (checkedId == R.id.lilv_10_RB) {
						SDLLHL = 1.15;
						SDLLSHowTextString = "1.15倍";
					} else if (checkedId == R.id.lilv_11_RB) {
						SDLLHL = 1.2;
						SDLLSHowTextString = "1.2倍";
					}
					// Effective commercial rate in percent; e.g. base 4.9 with the 1.1 option
					// gives about 5.39. It is shown next to the option label.
					shangyedaikuanlilv = LoanUtils.getDouble(baseSDLL * SDLLHL, 2);
					shangyedaikuanlilvET.setText(SDLLSHowTextString + "(" + shangyedaikuanlilv + "%)");
					lilv_layout.setVisibility(View.GONE);
				} else {
					alertDialog("请输入基准利率", true, true);
				}

			}
		});
	}

	@Override
	protected void initGui() {
		// The radio groups are bound to ids save1PeRG and SDLLRG, whose names differ from the
		// field names.
		shoufubiliLayout = (LinearLayout) findViewById(R.id.shoufubiliLayout);
		shoufubilET = (TextView) findViewById(R.id.shoufubilET);
		daikuanzongeET = (TextView) findViewById(R.id.daikuanzongeET);
		kaishijisuanBtn = (Button) findViewById(R.id.kaishijisuanBtn);
		dengebenxiRB = (RadioButton) findViewById(R.id.dengebenxiRB);
		dengebenjinRB = (RadioButton) findViewById(R.id.dengebenjinRB);
		title_normal_iv_back = (ImageView) findViewById(R.id.title_normal_iv_back);
		title_normal_tv_title = (TextView) findViewById(R.id.title_normal_tv_title);
		title_normal_tv_title.setText(R.string.loancalculatoractivity_title);
		fangjiajineET = (EditText) findViewById(R.id.fangjiajineET);
		daikuanNianxianET = (EditText) findViewById(R.id.daikuanNianxianET);
		gongjijindaikuanjineET = (EditText) findViewById(R.id.gongjijindaikuanjineET);
		shangyedaikuanjineET = (EditText) findViewById(R.id.shangyedaikuanjineET);
		gongjijindaikuanlilvET = (EditText) findViewById(R.id.gongjijindaikuanlilvET);
		shangyedaikuanlilvET = (TextView) findViewById(R.id.shangyedaikuanlilvET);
		daikuanNianxianET2 = (EditText) findViewById(R.id.daikuanNianxianET2);
		title_normal_iv_back_2 = (ImageView) findViewById(R.id.title_normal_iv_back_2);
		title_normal_iv_back_3 = (ImageView) findViewById(R.id.title_normal_iv_back_3);
		percent_layout = (RelativeLayout) findViewById(R.id.percent_layout);
		savePeRG = (RadioGroup) findViewById(R.id.save1PeRG);
		shangyedaikuanlilvET_2 = (EditText) findViewById(R.id.shangyedaikuanlilvET_2);
		lilv_layout = (RelativeLayout) findViewById(R.id.lilv_layout);
		lilvRG = (RadioGroup) findViewById(R.id.SDLLRG);
		sdll_layout = (LinearLayout) findViewById(R.id.sdll_layout);
		llayout_downpayment_txt = (EditText) findViewById(R.id.llayout_downpayment_txt);
		llayout_downpayment = (LinearLayout) findViewById(R.id.llayout_downpayment);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shoufubiliLayout:
			// The ratio overlay only opens for a positive price, since every ratio option
			// multiplies that price.
			if (isNotEmpty(fangjiajineET.getText().toString())
					&& Double.valueOf(fangjiajineET.getText().toString()) > 0) {
				percent_layout.setVisibility(View.VISIBLE);

			} else {
				alertDialog(getResources().getString(R.string.loancalculatoractivity_Message8), true, true);
				return;
			}
			break;
		case R.id.sdll_layout:
		case R.id.shangyedaikuanlilvET:
			lilv_layout.setVisibility(View.VISIBLE);
			break;
		// Validation runs in order and stops at the first failure with a toast: price,
		// ratio/total, terms, amounts, the split in cents, then the rate and term for each
		// non-empty loan part.
		case R.id.kaishijisuanBtn:
			Intent intent = new Intent(this, LoanCalculatorConfirmActivity.class);
			if (isEmpty(fangjiajineET.getText().toString())) {

				alertDialog(getResources().getString(R.string.loancalculatoractivity_Message1), true, true);
				return;
			} else if (!(shoufubili != 0 && daikuanzonge != 0)) {
				alertDialog(getResources().getString(R.string.loancalculatoractivity_Message0), true, true);
				return;
			}

			if (isEmpty(daikuanNianxianET.getText().toString())
					&& isEmpty(daikuanNianxianET2.getText().toString())) {
				alertDialog(getResources().getString(R.string.loancalculatoractivity_Message7), true, true);
				return;
			} else if (!(shoufubili != 0 && daikuanzonge != 0)) {
				alertDialog(getResources().getString(R.string.loancalculatoractivity_Message0), true, true);
				return;
			}
			if (isEmpty(gongjijindaikuanjineET.getText().toString())
					&& isEmpty(shangyedaikuanjineET.getText().toString())) {
				alertDialog(getResources().getString(R.string.loancalculatoractivity_Message2), true, true);
				return;
			}
			/***
			 * 公积金贷款不等于总额，商业贷款为空
			 */
			else if (isNotEmpty(gongjijindaikuanjineET.getText().toString())
					&& (isEmpty(shangyedaikuanjineET.getText().toString()))
					&& Math.round(Double.parseDouble(gongjijindaikuanjineET.getText().toString()) * 100) != Math.round(daikuanzonge * 100)) {
				alertDialog(getResources().getString(R.string.loancalculatoractivity_Message3), true, true);
				return;
			}
			/***
			 * 商业贷款不等于总额 ，公积金贷款为空
			 */
			else if (isEmpty(gongjijindaikuanjineET.getText().toString())
					&& (isNotEmpty(shangyedaikuanjineET.getText().toString()))
					&& Math.round(Double.parseDouble(shangyedaikuanjineET.getText().toString()) * 100) != Math.round(daikuanzonge * 100)) {
				alertDialog(getResources().getString(R.string.loancalculatoractivity_Message3), true, true);
				return;
			}
			/***
			 * 商业贷款与公积金贷款之和不等于总额
			 */
			else if (isNotEmpty(gongjijindaikuanjineET.getText().toString())
					&& (isNotEmpty(shangyedaikuanjineET.getText().toString()))
					&& Math.round(Double.parseDouble(shangyedaikuanjineET.getText().toString()) * 100)
							+ Math.round(Double.parseDouble(gongjijindaikuanjineET.getText().toString()) * 100) != Math.round(daikuanzonge * 100)) {
				alertDialog(getResources().getString(R.string.loancalculatoractivity_Message3), true, true);
				return;
			}
			// A provident amount needs its rate and the first term field; a commercial amount
			// needs the second term field and a rate label.
			if (isNotEmpty(gongjijindaikuanjineET.getText().toString())
					&& (isEmpty(gongjijindaikuanlilvET.getText().toString()))) {
				alertDialog(getResources().getString(R.string.loancalculatoractivity_Message4), true, true);
				return;
			}
			if (isNotEmpty(gongjijindaikuanjineET.getText().toString())
					&& (isEmpty(daikuanNianxianET.getText().toString()))) {
				alertDialog(getResources().getString(R.string.loancalculatoractivity_Message9), true, true);
				return;
			}
			if (isNotEmpty(shangyedaikuanjineET.getText().toString())
					&& (isEmpty(daikuanNianxianET2.getText().toString()))) {
				alertDialog(getResources().getString(R.string.loancalculatoractivity_Message10), true, true);
				return;
			}
			if (isNotEmpty(shangyedaikuanjineET.getText().toString())
					&& (isEmpty(shangyedaikuanlilvET.getText().toString()))) {
				alertDialog(getResources().getString(R.string.loancalculatoractivity_Message5), true, true);
				return;
			} else if (isEmpty(gongjijindaikuanlilvET.getText().toString())
					&& (isEmpty(shangyedaikuanlilvET.getText().toString()))) {
				alertDialog(getResources().getString(R.string.loancalculatoractivity_Message6), true, true);
				return;
			}
			if (dengebenxiRB.isChecked()) {
				selectFlag = 1;
				intent.putExtra("type", 1);
			} else if (dengebenjinRB.isChecked()) {
				selectFlag = 2;
				intent.putExtra("type", 2);
			}
			// The shared LoanVo is cleared first so results from an earlier calculation are not
			// mixed into this one. Amounts are converted from ten-thousands; e.g. a total of 70 is
			// stored as 700000.
			final LoanVo loanvo = LoanVo.getInstance();
			loanvo.clean();
			loanvo.setDaikuanzonge(daikuanzonge * 10000);
			loanvo.setShoufujine(shoufubili * Double.valueOf(fangjiajineET.getText().toString()) * 10000);
			if (isNotEmpty(gongjijindaikuanjineET.getText().toString()))
				gongjijindaikuanjine = Double.parseDouble(gongjijindaikuanjineET.getText().toString());
			else
				gongjijindaikuanjine = 0;
			if (isNotEmpty(shangyedaikuanjineET.getText().toString()))
				shangyedaikuanjine = Double.parseDouble(shangyedaikuanjineET.getText().toString());
			else
				shangyedaikuanjine = 0;
			if (isNotEmpty(gongjijindaikuanlilvET.getText().toString()))
				gongjijindaikuanlilv = Double.parseDouble(gongjijindaikuanlilvET.getText().toString());
			else
				gongjijindaikuanlilv = 0;
			// Empty term fields leave the previous term in place, so a stale or default term can
			// reach daiKuan for a part whose amount is zero.
			if (!(isEmpty(daikuanNianxianET2.getText().toString())))
				daikuanNianxian2 = Double.parseDouble(daikuanNianxianET2.getText().toString());
			if (!(isEmpty(daikuanNianxianET.getText().toString())))
				daikuanNianxian = Double.parseDouble(daikuanNianxianET.getText().toString());
			// The commercial rate is recomputed here from the base-rate field times the chosen
			// multiplier; e.g. base 5.65 with 0.9 gives 5.09. The JSON below carries the raw base
			// under "baseSDLL" and the multiplier under "SDLLHL", so the next screen applies it once.
			baseSDLL = Double.valueOf(shangyedaikuanlilvET_2.getText().toString());
			shangyedaikuanlilv = LoanUtils.getDouble(baseSDLL * SDLLHL, 2);
			// Picks which parts to compute. Both amounts nonzero gives two daiKuan calls, tagged 2
			// for provident and 1 for commercial. Terms become whole months (years×12) and percent
			// rates become fractions. Example: provident 50 at 3.25 over 20 years is passed as
			// 500000, 240, 0.0325.
			if (!(gongjijindaikuanjine == 0 || shangyedaikuanjine == 0)) {
				LoanUtils.daiKuan(loanvo, selectFlag, (gongjijindaikuanjine * 10000),
						(LoanUtils.getIntFromDouble(daikuanNianxian) * 12), gongjijindaikuanlilv / 100, 2);
				LoanUtils.daiKuan(loanvo, selectFlag, (shangyedaikuanjine * 10000),
						(LoanUtils.getIntFromDouble(daikuanNianxian2) * 12), shangyedaikuanlilv / 100, 1);
				intent.putExtra("getValueFlag", 3);
			} else if (gongjijindaikuanjine == 0 && shangyedaikuanjine != 0) {
				LoanUtils.daiKuan(loanvo, selectFlag, (shangyedaikuanjine * 10000),
						(LoanUtils.getIntFromDouble(daikuanNianxian2) * 12), shangyedaikuanlilv / 100, 1);
				intent.putExtra("getValueFlag", 2);
			} else {
				LoanUtils.daiKuan(loanvo, selectFlag, (gongjijindaikuanjine * 10000),
						(LoanUtils.getIntFromDouble(daikuanNianxian) * 12), gongjijindaikuanlilv / 100, 2);
				intent.putExtra("getValueFlag", 1);
			}
			// Collects the inputs and display strings for the next screen; a JSONException is only
			// printed, and the intent is still sent with whatever was added.
			final JSONObject json = new JSONObject();
			try {
				json.put("dkze", daikuanzonge);
				json.put("fjze", Double.valueOf(fangjiajineET.getText().toString()));
				json.put("sfbl", shoufubili);
				json.put("gjjdk", gongjijindaikuanjine);
				json.put("gjjdknx", daikuanNianxian);
				json.put("sydk", shangyedaikuanjine);
				json.put("sydknx", daikuanNianxian2);
				json.put("gjjdkll", gongjijindaikuanlilv);
				json.put("baseSDLL", baseSDLL);
				json.put("SDLLHL", SDLLHL);
				json.put("SDLLSHowTextString", SDLLSHowTextString);
				json.put("selectFlag", selectFlag);
				json.put("shoufubilETString", shoufubilET.getText().toString());
				json.put("shangyedaikuanlilvETString", shangyedaikuanlilvET.getText().toString());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Starts the next screen after 1000 ms on a Handler of the current thread; intent and
			// json are final so the Runnable can capture them.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					intent.putExtra("JSON_STRING", json.toString());
					startActivity(intent);
				}
			}, 1000);
			break;
		case R.id.title_normal_iv_back:
			this.finish();
			break;
		case R.id.title_normal_iv_back_2:
			// The ratio overlay's back icon only hides it; no ratio change is applied.
			percent_layout.setVisibility(View.GONE);
			break;
		case R.id.title_normal_iv_back_3:
			// The rate overlay cannot be closed until a positive base rate is entered.
			if (isNotEmpty(shangyedaikuanlilvET_2.getText().toString())
					&& Double.valueOf(shangyedaikuanlilvET_2.getText().toString()) > 0) {
				lilv_layout.setVisibility(View.GONE);

			} else {
				alertDialog("请输入基准利率", true, true);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * A string of spaces counts as not empty here; some callers trim first and others do not. A
	 * lone decimal point counts as empty, since it is no number yet and the guarded parses would
	 * throw on it.
	 */
	protected boolean isEmpty(String an) {
		return an == null || an.equals("") || an.equals(".");
	}

	/**
	 * Exact negation of isEmpty: null, "" and "." are all empty.
	 */
	protected boolean isNotEmpty(String an) {
		return an != null && !an.equals("") && !an.equals(".");

	}

	/**
	 * Shows content as a short toast on the activity field inherited from the base class.
	 */
	protected void alertDialog(String content, boolean isShowOneBtn, boolean isCancancel) {
		Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first closes whichever overlay is open instead of leaving the screen; the
		// rate overlay is checked first.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (lilv_layout.getVisibility() == View.VISIBLE) {
				if (isNotEmpty(shangyedaikuanlilvET_2.getText().toString())
						&& Double.valueOf(shangyedaikuanlilvET_2.getText().toString()) > 0) {
					lilv_layout.setVisibility(View.GONE);
					return true;
				} else {
					alertDialog("请输入基准利率", true, true);
					// Without a valid base rate the key returns false without being passed to
					// super, and the overlay stays open.
					return false;
				}
			} else if (percent_layout.getVisibility() == View.VISIBLE) {
				percent_layout.setVisibility(View.GONE);
				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	private void getLL() {
		// Requests the current loan rates from "ezex/provident.do" and maps the LilvVo reply to
		// the provident-rate field and the commercial base rate.
		YTRequestParams params = new YTRequestParams(0);
		APPRestClient.post(ServiceUrlManager.getServiceAbsUrl("ezex/provident.do"), params,
				new APPResponseHandler<LilvVo>(LilvVo.class) {
					@Override
					public void onSuccess(LilvVo result) {
						// The server rates are converted to percent by ×100; e.g. 0.049 becomes
						// 4.9. The provident rate goes straight into its field, while the
						// commercial base is only stored here.
						baseSDLL = LoanUtils.getDouble(result.getCOM_LOAN_RATE() * 100, 2);
						gongjijindaikuanlilvET.setText(LoanUtils.getDouble(result.getPRO_LOAN_RATE() * 100, 2) + "");
						SDLLSHowTextString = "基准利率(" + baseSDLL + "%)";
					}

					@Override
					public void onFailure(String errorCode, String errorMsg) {
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// The rate views are refreshed only here; if onSuccess has not run, they
						// show the values already held, the 5.65 default at first. The commercial
						// rate is reset to the base (multiplier ignored), but the calculate button
						// recomputes it from the base field and SDLLHL.
						shangyedaikuanlilvET.setText(SDLLSHowTextString);
						shangyedaikuanlilvET_2.setText(baseSDLL + "");
						shangyedaikuanlilv = LoanUtils.getDouble(baseSDLL, 2);
					}

				});

	}
}
