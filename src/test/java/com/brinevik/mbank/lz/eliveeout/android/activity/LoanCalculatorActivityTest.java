/*
 * Starts the whole app with AppRun against the local server for each test and drives the loan
 * calculator the way a page opens it. The price comes from the page call and the rates from the
 * server. The tests cover the down-payment ratio, the split between the provident-fund and
 * commercial loans, the order of validation messages, the summary screen and the monthly schedule.
 * Helpers set field text directly so the form's reactions to input run, and press a button by
 * letting its 1 s delay pass on the looper. The last test builds a schedule straight from
 * LoanUtils and LoanResultAdapter.
 */
package com.brinevik.mbank.lz.eliveeout.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.mbank.lz.eliveeout.AppRun;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.android.adapter.LoanResultAdapter;
import com.brinevik.mbank.lz.eliveeout.android.plugin.NativePlugin;
import com.brinevik.mbank.lz.eliveeout.android.widget.PercentDrawaberView;
import com.brinevik.mbank.lz.eliveeout.utils.loan.LoanUtils;
import com.brinevik.mbank.lz.eliveeout.utils.loan.LoanVo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoanCalculatorActivityTest {

	/**
	 * One app run per test: setUp starts it, and tearDown signs out and stops the server, so no
	 * login or server state carries into the next test.
	 */
	private final AppRun run = new AppRun();

	@Before
	public void setUp() throws Exception {
		run.start();
	}

	@After
	public void tearDown() {
		run.stop();
	}

	/** Opens the calculator the way a page does (EZEX_callCalculator) and lets provident.do answer. */
	private LoanCalculatorActivity open(String price) throws Exception {
		// The price is put into the JSON unquoted, so the plugin receives it as a number.
		new NativePlugin(run.main, null).EZEX_callCalculator("{\"totalPrice\":" + price + "}");
		Intent intent = shadowOf(run.main).getNextStartedActivity();
		LoanCalculatorActivity calc = Robolectric.buildActivity(LoanCalculatorActivity.class, intent).setup().get();
		// Gives the rate request half a second of real time and looper steps to come back before
		// the form is read.
		AppRun.settle(500);
		return calc;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void set(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static void tap(Activity a, int... ids) {
		for (int id : ids) {
			a.findViewById(id).performClick();
		}
	}

	/** Taps the button (or row), lets its 1 s delay pass and answers the activity it started. */
	private static Intent press(Activity a, int id) {
		tap(a, id);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Answers null when nothing was started, as when validation shows a toast instead.
		return shadowOf(a).getNextStartedActivity();
	}

	private static <T extends Activity> T follow(Class<T> cls, Intent intent) {
		// Fails here if a different screen was started, rather than later on a missing view.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void priceFromThePageAndServerRatesFillTheFormAndCalculateOpensTheSummary() throws Exception {
		LoanCalculatorActivity calc = open("100");
		assertEquals("100.0", text(calc, R.id.fangjiajineET));
		assertEquals("3.25", text(calc, R.id.gongjijindaikuanlilvET));
		assertEquals("基准利率(4.9%)", text(calc, R.id.shangyedaikuanlilvET));
		tap(calc, R.id.shoufubiliLayout, R.id.threepercentRB);
		// 30 % of 100 is a 30.0 down payment. The 70.0 loan goes wholly to the provident-fund
		// field and the commercial field stays empty.
		assertEquals("三成(30.0)万", text(calc, R.id.shoufubilET));
		assertEquals("70.0", text(calc, R.id.daikuanzongeET));
		assertEquals("70.0", text(calc, R.id.gongjijindaikuanjineET));
		assertEquals("", text(calc, R.id.shangyedaikuanjineET));
		set(calc, R.id.daikuanNianxianET, "20");
		Intent intent = press(calc, R.id.kaishijisuanBtn);
		assertEquals(LoanCalculatorConfirmActivity.class.getName(), intent.getComponent().getClassName());
		// Flag 1 here, with the whole loan in the provident fund; the split in a later test gives
		// 3.
		assertEquals(1, intent.getIntExtra("getValueFlag", 0));
		assertEquals(1, intent.getIntExtra("type", 0));
		// gjjdkll carries the rate as shown, 3.25, not as a fraction.
		assertEquals(3.25, new JSONObject(intent.getStringExtra("JSON_STRING")).getDouble("gjjdkll"), 0);
		// a cleared price clears the ratio: the new price asks for it again
		set(calc, R.id.fangjiajineET, "");
		set(calc, R.id.fangjiajineET, "120");
		press(calc, R.id.kaishijisuanBtn);
		assertEquals("请选择首付比例", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachMissingOrWrongFieldIsNamedAndANewPriceGivesTheNewDownPayment() throws Exception {
		// A price of 0 from the page counts as no price. The checks then come in order: price,
		// then ratio, then term. With only the commercial term filled the message names the
		// provident term.
		LoanCalculatorActivity calc = open("0");
		press(calc, R.id.kaishijisuanBtn);
		assertEquals("请输入房价总额", ShadowToast.getTextOfLatestToast());
		tap(calc, R.id.shoufubiliLayout);
		assertEquals("请先输入房价总额，再选择首付比例", ShadowToast.getTextOfLatestToast());
		set(calc, R.id.fangjiajineET, "100");
		press(calc, R.id.kaishijisuanBtn);
		assertEquals("请选择首付比例", ShadowToast.getTextOfLatestToast());
		tap(calc, R.id.shoufubiliLayout, R.id.threepercentRB);
		press(calc, R.id.kaishijisuanBtn);
		assertEquals("请输入贷款年限", ShadowToast.getTextOfLatestToast());
		set(calc, R.id.daikuanNianxianET2, "30");
		press(calc, R.id.kaishijisuanBtn);
		assertEquals("请输入公积金贷款年限", ShadowToast.getTextOfLatestToast());
		set(calc, R.id.daikuanNianxianET, "20");
		set(calc, R.id.gongjijindaikuanjineET, "30");
		// The 70.0 loan minus 30 in the provident fund leaves 40.0, filled into the commercial
		// field at once.
		assertEquals("40.0", text(calc, R.id.shangyedaikuanjineET));
		set(calc, R.id.daikuanNianxianET2, "");
		press(calc, R.id.kaishijisuanBtn);
		assertEquals("请输入商业贷款年限", ShadowToast.getTextOfLatestToast());
		set(calc, R.id.daikuanNianxianET2, "30");
		set(calc, R.id.gongjijindaikuanlilvET, "");
		press(calc, R.id.kaishijisuanBtn);
		assertEquals("请输入公积金贷款利率", ShadowToast.getTextOfLatestToast());
		set(calc, R.id.gongjijindaikuanlilvET, "3.25");
		// the price changes after the ratio: the total follows, the split no longer adds up
		set(calc, R.id.fangjiajineET, "200");
		// 200 at 30 % gives a 140.0 loan while the split stays 30 + 40, so the sum check fails.
		assertEquals("140.0", text(calc, R.id.daikuanzongeET));
		press(calc, R.id.kaishijisuanBtn);
		assertEquals("公积金贷款与商业贷款之和应等于贷款总额", ShadowToast.getTextOfLatestToast());
		set(calc, R.id.gongjijindaikuanjineET, "140");
		Activity confirm = follow(LoanCalculatorConfirmActivity.class, press(calc, R.id.kaishijisuanBtn));
		// 200 minus the 140 loan leaves a 60.0 down payment.
		assertEquals("60.0万元", text(confirm, R.id.shoufuTv));
	}

	@Test
	public void aSplitWhoseFloatingSumIsInexactIsFilledAndAccepted() throws Exception {
		LoanCalculatorActivity calc = open("85.5");
		tap(calc, R.id.shoufubiliLayout, R.id.onepercentRB);
		set(calc, R.id.daikuanNianxianET, "20");
		set(calc, R.id.daikuanNianxianET2, "30");
		set(calc, R.id.gongjijindaikuanjineET, "0.57");
		// 85.5 at 10 % gives a 76.95 loan, and 76.95 − 0.57 = 76.38. The double sum of the two
		// parts is not exactly 76.95, yet the split is taken.
		assertEquals("76.38", text(calc, R.id.shangyedaikuanjineET));
		// Flag 3 once both loan fields are filled.
		assertEquals(3, press(calc, R.id.kaishijisuanBtn).getIntExtra("getValueFlag", 0));
	}

	@Test
	public void aLongPriceIsCutToFiveDigitsBeforeThePointAndTwoAfter() throws Exception {
		LoanCalculatorActivity calc = open("123456");
		// Digits past the fifth before the point are dropped, not rounded: 123456 gives 12345, and
		// 1234567.891 keeps its first two decimals, .89.
		assertEquals("12345.0", text(calc, R.id.fangjiajineET));
		set(calc, R.id.fangjiajineET, "1234567.891");
		assertEquals("12345.89", text(calc, R.id.fangjiajineET));
	}

	@Test
	public void summaryShowsTheCombinedLoanAndSwitchingMethodRecomputesIt() throws Exception {
		LoanCalculatorActivity calc = open("100");
		tap(calc, R.id.shoufubiliLayout, R.id.threepercentRB);
		set(calc, R.id.gongjijindaikuanjineET, "30");
		set(calc, R.id.daikuanNianxianET, "20");
		set(calc, R.id.daikuanNianxianET2, "30");
		tap(calc, R.id.sdll_layout, R.id.lilv_9_RB);
		// 1.1 × 4.9 % = 5.39 %.
		assertEquals("1.1倍(5.39%)", text(calc, R.id.shangyedaikuanlilvET));
		Activity confirm = follow(LoanCalculatorConfirmActivity.class, press(calc, R.id.kaishijisuanBtn));
		assertEquals("30.0万元", text(confirm, R.id.shoufuTv));
		assertEquals("70.0万元", text(confirm, R.id.daikuanzongeTV));
		assertEquals("51.61万元", text(confirm, R.id.lixiTv));
		// Two equal-installment payments added together: about 1701.6 for 30万 at 3.25 % over 20
		// years and 2243.6 for 40万 at 5.39 % over 30 years.
		assertEquals("3945.21元/月", text(confirm, R.id.yuegongTv_1));
		assertEquals("每月月供", text(confirm, R.id.ygshowText));
		RelativeLayout ring = (RelativeLayout) confirm.findViewById(R.id.relayout);
		// The percentage ring is the last child added to relayout.
		assertTrue(ring.getChildAt(ring.getChildCount() - 1) instanceof PercentDrawaberView);
		// equal principal, first month: 1250 + 812.50 + 1111.11 + 1796.67 at 3.25 % and 5.39 %
		press(confirm, R.id.dengebenjinRB);
		assertEquals("4970.28元/月", text(confirm, R.id.yuegongTv_1));
		assertEquals("首月月供", text(confirm, R.id.ygshowText));
	}

	@Test
	public void scheduleListsEveryMonthWithAYearHeaderEveryTwelveRows() throws Exception {
		LoanCalculatorActivity calc = open("100");
		tap(calc, R.id.shoufubiliLayout, R.id.threepercentRB);
		set(calc, R.id.daikuanNianxianET, "20");
		Activity confirm = follow(LoanCalculatorConfirmActivity.class, press(calc, R.id.kaishijisuanBtn));
		Activity result = follow(LoanResultActivity.class, press(confirm, R.id.loanresultConfirmLayout));
		ListView list = (ListView) result.findViewById(R.id.loanresultListView);
		// A single header row shows the down payment; the wrapped adapter holds only the month
		// rows.
		assertEquals(1, list.getHeaderViewsCount());
		assertEquals("30.0万元", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.loanresultshoufu)).getText().toString());
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// 20 years × 12 gives 240 rows.
		assertEquals(240, rows.getCount());
		assertEquals("第1年", ((TextView) rows.getView(0, null, list).findViewById(R.id.years_txt)).getText().toString());
		View row = rows.getView(12, null, list);
		assertEquals("13", ((TextView) row.findViewById(R.id.qishu)).getText().toString());
		assertEquals("第2年", ((TextView) row.findViewById(R.id.years_txt)).getText().toString());
		// Only rows 0, 12, 24 and so on show a year header; the others hide it.
		assertEquals(View.GONE, rows.getView(13, null, list).findViewById(R.id.years_txt).getVisibility());
		// The last row's remaining principal is 0.00, so the loan is fully repaid by month 240.
		assertEquals("0.00", ((TextView) rows.getView(239, null, list).findViewById(R.id.shengyubenjin))
				.getText().toString());
	}

	@Test
	public void aPriceOfOnlyAPointAfterARatioAsksForThePriceAgain() throws Exception {
		LoanCalculatorActivity calc = open("100");
		tap(calc, R.id.shoufubiliLayout, R.id.threepercentRB);
		set(calc, R.id.fangjiajineET, ".");
		// A lone point clears the loan total even though a ratio is chosen, and the button then
		// asks for the price again.
		assertEquals("", text(calc, R.id.daikuanzongeET));
		press(calc, R.id.kaishijisuanBtn);
		assertEquals("请输入房价总额", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRecycledRowOnTheFirstPositionShowsTheFirstYear() {
		LoanVo vo = LoanVo.getInstance();
		vo.clean();
		LoanUtils.daiKuan(vo, 1, 700000, 240, 0.0325, 2);
		LoanResultAdapter rows = new LoanResultAdapter(run.main, vo, 1);
		// The row built for position 24, which shows 第3年, is handed back as convertView for
		// position 0, so the year text must be reset rather than reused.
		View row = rows.getView(0, rows.getView(24, null, null), null);
		assertEquals("第1年", ((TextView) row.findViewById(R.id.years_txt)).getText().toString());
	}
}
