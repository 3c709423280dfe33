/*
 * Shows a mortgage summary computed from loan parameters passed in as a JSON string, and lets the
 * user switch between equal-installment and equal-principal repayment. initGui reads the intent
 * extras, checks the radio button chosen by type and fills the input fields from the JSON;
 * initData then draws the summary from the shared LoanVo singleton. Changing the radio selection
 * clears that singleton, recomputes each loan part with LoanUtils.daiKuan and, one second later,
 * redraws through initMiddleData. initMiddleData picks the provident-fund part, the commercial
 * part or their sum by flag, and adds a PercentDrawaberView showing the down-payment, loan and
 * interest shares.
 */
package com.brinevik.mbank.lz.eliveeout.android.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.android.widget.PercentDrawaberView;
import com.brinevik.mbank.lz.eliveeout.utils.loan.LoanUtils;
import com.brinevik.mbank.lz.eliveeout.utils.loan.LoanVo;

import org.json.JSONException;
import org.json.JSONObject;

public class LoanCalculatorConfirmActivity extends YTBaseActivity implements View.OnClickListener {

	private ImageView title_normal_iv_back;

	private TextView title_normal_tv_title;

	private RadioGroup calculMethodRg;

	/**
	 * 半圆环的画布
	 */
	private RelativeLayout relayout;

	/**
	 * 计算按钮
	 */
	private Button loanresultConfirmLayout;

	/**
	 * 全局变量
	 */
	private double daikuanzonge = 0.00;// 贷款总额

	private double lixizonge = 0.00;// 利息总额

	private double ygzonge = 0.00;// 月供总额

	private double shoufujine = 0.00;// 首付金额

	private TextView lixiTv, daikuanzongeTV, yuegongTv_1, shoufuTv;

	/**
	 * Shares for the three-part chart, each a fraction of shoufujine + daikuanzonge + lixizonge,
	 * set in initMiddleData.
	 */
	private float partApercent = 0.00f, partBpercent = 0.00f, partCpercent = 0.00f;

	/**
	 * Set once in initGui from the JSON_STRING extra and read again by the radio listener each
	 * time the repayment method changes.
	 */
	private JSONObject json = null;

	private TextView shoufubilET, daikuanzongeET, shangyedaikuanlilvET;

	private EditText fangjiajineET, daikuanNianxianET,
			gongjijindaikuanjineET, shangyedaikuanjineET, daikuanNianxianET2;

	private RadioButton dengebenxiRB, dengebenjinRB;

	/**
	 * Records which loan parts exist, set by the radio listener: 1 means provident fund only, 2
	 * commercial only, 3 both.
	 */
	private int flag = 0;

	/**
	 * Part selector taken from the intent (default 1), with the same 1/2/other meaning as flag.
	 * initData uses it, and onClick forwards it to LoanResultActivity.
	 */
	private int getValueFlag;

	/**
	 * Initial repayment method from the intent: 1 checks dengebenxiRB, and any other value checks
	 * dengebenjinRB.
	 */
	private int type;

	private TextView ygshowText;

	@Override
	public void onClick(View v) {
		if (v == title_normal_iv_back) {
			finish();
		}
		if (v == loanresultConfirmLayout) {
			// 点击了计算按钮，跳转到结果页
			Intent intent = new Intent(this, LoanResultActivity.class);
			// This forwards the intent's getValueFlag, not the flag set by the radio listener, so
			// switching method on this screen does not change the value sent.
			intent.putExtra("getValueFlag", getValueFlag);
			startActivity(intent);
		}
	}

	@Override
	protected int getContentLayout() {
		return R.layout.loancalculatorconfirm_xml;
	}

	@Override
	protected void initGui() {
		// 接收bundle
		getValueFlag = getIntent().getIntExtra("getValueFlag", 1);
		// On a JSONException, json keeps its initial null value.
		try {
			json = new JSONObject(getIntent().getStringExtra("JSON_STRING"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		type = getIntent().getIntExtra("type", 1);
		loanresultConfirmLayout = (Button) findViewById(R.id.loanresultConfirmLayout);
		relayout = (RelativeLayout) findViewById(R.id.relayout);
		shoufuTv = (TextView) findViewById(R.id.shoufuTv);
		daikuanzongeTV = (TextView) findViewById(R.id.daikuanzongeTV);
		lixiTv = (TextView) findViewById(R.id.lixiTv);
		yuegongTv_1 = (TextView) findViewById(R.id.yuegongTv_1);
		loanresultConfirmLayout.setOnClickListener(this);
		// 返回
		title_normal_iv_back = (ImageView) findViewById(R.id.title_normal_iv_back);
		title_normal_iv_back.setOnClickListener(this);
		// 页面标题
		title_normal_tv_title = (TextView) findViewById(R.id.title_normal_tv_title);
		title_normal_tv_title.setText(getResources().getString(
				R.string.loancalculatorconfirm_title));

		// 月供
		ygshowText = (TextView) findViewById(R.id.ygshowText);
		dengebenxiRB = (RadioButton) findViewById(R.id.dengebenxiRB);
		dengebenjinRB = (RadioButton) findViewById(R.id.dengebenjinRB);
		// These buttons are checked before the listener below is attached, so the initial
		// selection triggers no recomputation; initData draws from whatever LoanVo already holds.
		if (type == 1) {
			dengebenxiRB.setChecked(true);
			dengebenjinRB.setChecked(false);
			ygshowText.setText(getResources().getString(R.string.loancalculatorconfirm_text0));
		} else {
			dengebenxiRB.setChecked(false);
			dengebenjinRB.setChecked(true);
			ygshowText.setText(getResources().getString(R.string.loancalculatorconfirm_text1));
		}
		calculMethodRg = (RadioGroup) findViewById(R.id.calculMethodRg);
		calculMethodRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				LoanVo loanvo = LoanVo.getInstance();
				ygshowText.setText(getResources().getString(checkedId == R.id.dengebenxiRB
						? R.string.loancalculatorconfirm_text0 : R.string.loancalculatorconfirm_text1));
				// The shared singleton is reset before it is refilled, so any other reader of
				// LoanVo.getInstance() sees the reset and the new values.
				loanvo.clean();
				double gongjijindaikuanjine = 0.00;// 公积金贷款金额
				double shangyedaikuanjine = 0.00;// 商业贷款金额
				double daikuanNianxian = 0.00;// 公积金贷款年限
				double gongjijindaikuanlilv = 0.00;// 首套公积金贷款利率

				double daikuanNianxian2 = 0.00;// 商业贷款年限
				double shangyedaikuanlilv = 0.00;// 首套商业贷款利率
				// If a key is missing, values read before it are kept and the rest stay 0.00. When
				// both amounts end up 0, the provident-fund-only branch still runs.
				try {
					// JSON amounts are in units of ten thousand yuan and are scaled to yuan here.
					// For example, sfbl 0.3 and fjze 100 give a down payment of 0.3 * 100 * 10000
					// = 300000.
					loanvo.setDaikuanzonge(json.getDouble("dkze") * 10000);
					loanvo.setShoufujine(json.getDouble("sfbl") * json.getDouble("fjze") * 10000);
					gongjijindaikuanjine = json.getDouble("gjjdk");
					shangyedaikuanjine = json.getDouble("sydk");
					daikuanNianxian = json.getDouble("gjjdknx");
					gongjijindaikuanlilv = json.getDouble("gjjdkll");
					daikuanNianxian2 = json.getDouble("sydknx");
					// The commercial rate is the base rate times SDLLHL, passed through
					// LoanUtils.getDouble with 2. It is divided by 100 before use, so 4.9 becomes
					// 0.049.
					shangyedaikuanlilv = LoanUtils.getDouble(
							json.getDouble("baseSDLL") * json.getDouble("SDLLHL"), 2);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// The second daiKuan argument is 1 in this block and 2 in the equal-principal
				// block, matching the radio choice. The last argument is 2 for the provident-fund
				// part and 1 for the commercial part.
				if (checkedId == R.id.dengebenxiRB) {// 选中了等额本息单选框
					if (gongjijindaikuanjine != 0 && shangyedaikuanjine != 0) { // 同时为有公积金、商业贷款
						// Each part's term is converted from years to months, so a 20-year term
						// becomes 240.
						LoanUtils.daiKuan(loanvo, 1, gongjijindaikuanjine * 10000,
								LoanUtils.getIntFromDouble(daikuanNianxian) * 12,
								gongjijindaikuanlilv / 100d, 2);
						LoanUtils.daiKuan(loanvo, 1, shangyedaikuanjine * 10000,
								LoanUtils.getIntFromDouble(daikuanNianxian2) * 12,
								shangyedaikuanlilv / 100d, 1);

						flag = 3;
					} else if (gongjijindaikuanjine == 0 && shangyedaikuanjine != 0) { // 公积金金额为0，只有商业贷款
						LoanUtils.daiKuan(loanvo, 1, shangyedaikuanjine * 10000,
								LoanUtils.getIntFromDouble(daikuanNianxian2) * 12,
								shangyedaikuanlilv / 100d, 1);

						flag = 2;
					} else { // 商业贷款金额为0，只有公积金贷款
						// This branch is also reached when both amounts are 0, in which case flag
						// becomes 1 and the fund part is computed with an amount of 0.
						LoanUtils.daiKuan(loanvo, 1, gongjijindaikuanjine * 10000,
								LoanUtils.getIntFromDouble(daikuanNianxian) * 12,
								gongjijindaikuanlilv / 100d, 2);

						flag = 1;
					}
				}

				if (checkedId == R.id.dengebenjinRB) {// 选中了等额本金单选框
					if (gongjijindaikuanjine != 0 && shangyedaikuanjine != 0) {// 同时有公积金、商业贷款

						LoanUtils.daiKuan(loanvo, 2, gongjijindaikuanjine * 10000,
								LoanUtils.getIntFromDouble(daikuanNianxian) * 12,
								gongjijindaikuanlilv / 100d, 2);
						LoanUtils.daiKuan(loanvo, 2, shangyedaikuanjine * 10000,
								LoanUtils.getIntFromDouble(daikuanNianxian2) * 12,
								shangyedaikuanlilv / 100d, 1);

						flag = 3;
					} else if (gongjijindaikuanjine == 0 && shangyedaikuanjine != 0) {// 没有公积金贷款，只有商业贷款
						LoanUtils.daiKuan(loanvo, 2, shangyedaikuanjine * 10000,
								LoanUtils.getIntFromDouble(daikuanNianxian2) * 12,
								shangyedaikuanlilv / 100d, 1);

						flag = 2;
					} else { // 商业贷款金额为0，只有公积金贷款
						LoanUtils.daiKuan(loanvo, 2, gongjijindaikuanjine * 10000,
								LoanUtils.getIntFromDouble(daikuanNianxian) * 12,
								gongjijindaikuanlilv / 100d, 2);

						flag = 1;
					}
				}

				// The redraw waits 1000 ms and reads flag only when it runs. A second selection
				// within that second therefore changes which parts both pending redraws sum.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						initMiddleData(LoanVo.getInstance(), flag);
					}
				}, 1000);
			}
		});

		// Fills the input fields from the same JSON. getDouble + "" shows a decimal point, so 100
		// appears as "100.0", while the two term fields use getInt.
		try {
			shoufubilET = (TextView) findViewById(R.id.shoufubilET);
			shoufubilET.setText(json.getString("shoufubilETString"));
			daikuanzongeET = (TextView) findViewById(R.id.daikuanzongeET);
			daikuanzongeET.setText(json.getDouble("dkze") + "");
			fangjiajineET = (EditText) findViewById(R.id.fangjiajineET);
			fangjiajineET.setText(json.getDouble("fjze") + "");
			daikuanNianxianET = (EditText) findViewById(R.id.daikuanNianxianET);
			daikuanNianxianET.setText(json.getInt("gjjdknx") + "");
			gongjijindaikuanjineET = (EditText) findViewById(R.id.gongjijindaikuanjineET);
			gongjijindaikuanjineET.setText(json.getDouble("gjjdk") + "");
			shangyedaikuanjineET = (EditText) findViewById(R.id.shangyedaikuanjineET);
			shangyedaikuanjineET.setText(json.getDouble("sydk") + "");
			daikuanNianxianET2 = (EditText) findViewById(R.id.daikuanNianxianET2);
			daikuanNianxianET2.setText(json.getInt("sydknx") + "");
			shangyedaikuanlilvET = (TextView) findViewById(R.id.shangyedaikuanlilvET);
            shangyedaikuanlilvET.setText(json.getString("shangyedaikuanlilvETString"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initAction() {
	}

	/**
	 * The getValueFlag parameter shadows the field: the radio listener passes flag, and initData
	 * passes the intent value.
	 */
	private void initMiddleData(final LoanVo loanVo, final int getValueFlag) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				daikuanzonge = loanVo.getDaikuanzonge();
				shoufujine = loanVo.getShoufujine();
				// 1 takes the provident-fund part, 2 the commercial part, and any other value sums
				// both parts.
				if (getValueFlag == 1) {
					lixizonge = loanVo.getLoanGJJVo().getLixiZonge();
					ygzonge = loanVo.getLoanGJJVo().getGyjine();
				} else if (getValueFlag == 2) {
					lixizonge = loanVo.getLoanSYDKVo().getLixiZonge();
					ygzonge = loanVo.getLoanSYDKVo().getGyjine();
				} else {
					lixizonge = loanVo.getLoanGJJVo().getLixiZonge()
							+ loanVo.getLoanSYDKVo().getLixiZonge();
					ygzonge = loanVo.getLoanGJJVo().getGyjine() + loanVo.getLoanSYDKVo().getGyjine();
				}
				// 首付
				shoufuTv.setText(LoanUtils.getDouble(LoanVo.getInstance().getShoufujine() / 10000d,
						2) + "万元");
				// 利息总额
				lixiTv.setText(LoanUtils.getDouble(lixizonge / 10000d, 2) + "万元");
				// 贷款总额
				daikuanzongeTV.setText(LoanUtils.getDouble(LoanVo.getInstance().getDaikuanzonge()
						/ 10000d, 2)
						+ "万元");
				// 月供总额
				yuegongTv_1.setText(LoanUtils.getDouble(ygzonge, 2) + "元/月");
				// 处理三个区域的占比
				double total = shoufujine + daikuanzonge + lixizonge;
				// Example: a 300000 down payment, 700000 loan and 200000 interest give a total of
				// 1200000 and shares of 0.25, about 0.583 and about 0.167. If all three are 0,
				// each share is 0/0, which is NaN.
				partApercent = (float) (shoufujine / total);
				partBpercent = (float) (daikuanzonge / total);
				partCpercent = (float) (lixizonge / total);
				// A new chart view is added to relayout on each call. The last two numbers are
				// passed exactly as written.
				relayout.addView(new PercentDrawaberView(getApplicationContext(), relayout,
						partApercent, partBpercent, partCpercent, getResources().getColor(
								R.color.color_shoufu), getResources().getColor(
								R.color.color_daikuanzonge), getResources().getColor(
								R.color.color_lixizongji), getResources().getColor(R.color.white),
						-90, 60));
			}
		});
	}

	@Override
	protected void initData() {
		// Runs when the screen starts, using the intent's getValueFlag and whatever the LoanVo
		// singleton already holds, since this class computes nothing before this point.
		initMiddleData(LoanVo.getInstance(), getValueFlag);
	}
}
