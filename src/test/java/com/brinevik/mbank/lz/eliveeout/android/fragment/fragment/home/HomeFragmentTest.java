/*
 * Tests the home page against the local bank server that AppRun provides; setUp opens the home tab
 * and settles 1500 ms before each test. menu maps a carousel position to one of the five
 * MenuLayout buttons. swipe, drag and pullUp feed raw MotionEvents to the views to turn the
 * carousel, load more houses and pull to refresh. assertPage reads the URL argument of the current
 * WebViewFragment. One test edits the server's home JSON by reflection and refreshes, to see the
 * carousel rebuilt without any ads.
 */
package com.brinevik.mbank.lz.eliveeout.android.fragment.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinevik.android.view.viewflow.ViewFlow;
import com.brinevik.mbank.lz.eliveeout.AppRun;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.android.activity.LoanCalculatorActivity;
import com.brinevik.mbank.lz.eliveeout.android.activity.MainActivity;
import com.brinevik.mbank.lz.eliveeout.android.view.LoginForm;
import com.brinevik.mbank.lz.eliveeout.android.widget.homepage.MenuLayout;
import com.brinevik.mbank.lz.eliveeout.consts.Constans;
import com.brinevik.mbank.lz.eliveeout.utils.SharedPreferenceUtil;
import com.brinevik.mbank.lz.eliveeout.utils.UserManager;
import com.brinevik.mbank.lz.eliveeout.utils.webview.WebViewFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import localserver.LocalBankServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	private final AppRun run = new AppRun();
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		main = run.start();
		main.findViewById(R.id.home_but).performClick();
		AppRun.settle(1500);
	}

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void carouselComesFromTheServerIsCachedAndTurnsOnSwipeAndTap() throws Exception {
		// Names are expected in server order at buttons 0 to 4, each with an index label equal to
		// its position, and the home data must also be stored under SAVE_HOMEPAGE_DATA_1.
		String[] names = { "贷款申请", "二手房", "常用功能", "帮助中心", "政策解读" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], menu(i).getMenuName());
			assertEquals(i, menu(i).getIndexLable());
		}
		assertTrue(SharedPreferenceUtil.getInfoFromShared("SAVE_HOMEPAGE_DATA_1", "").contains("政策解读"));

		// a swipe to the right turns every button one place: the second one is now in the centre
		swipe(main.findViewById(R.id.layout_menu), 100);
		AppRun.settle(600);
		// After the turn, button 1 is expected to carry index label 2.
		assertEquals(2, menu(1).getIndexLable());

		// a tap opens the button's page, then turns it to the centre
		menu(0).performClick();
		assertEquals(LoanCalculatorActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The 2500 ms settle lets the turn that follows the tap finish; button 0 then carries
		// index label 2.
		AppRun.settle(2500);
		assertEquals(2, menu(0).getIndexLable());

		// the centre image opens the centre button's page
		main.findViewById(R.id.circle).performClick();
		assertEquals(LoanCalculatorActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Button 3 opens a web page inside the activity, whereas button 0 starts another activity.
		menu(3).performClick();
		AppRun.settle(300);
		assertPage(Constans.WEB_ROOT + "/page/help/main.html");
	}

	@Test
	@Config(qualifiers = "h900dp")
	public void cityPickerAndHouseListsPageAndRefresh() throws Exception {
		main.findViewById(R.id.merchant_activity_kinds_layout).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView cities = (ListView) popup.getContentView().findViewById(R.id.ynet_popup_window_list);
		assertEquals(4, cities.getAdapter().getCount());
		// Position 2 picks the third of the four cities in the popup list.
		cities.performItemClick(null, 2, 2);
		assertEquals("金昌市", ((TextView) main.findViewById(R.id.merchant_activity_kinds_textView)).getText());

		// a head row with the hot new houses, then 6 recommended houses a page, 14 in all
		ListView houses = (ListView) main.findViewById(R.id.bankListView);
		// The count runs 1 + 6 = 7, then 1 + 12 = 13, then 1 + 14 = 15. The third pull finds no
		// more houses, so the count stays at 15 and the all-loaded toast shows.
		assertEquals(7, houses.getAdapter().getCount());
		pullUp(houses, 13);
		assertEquals(13, houses.getAdapter().getCount());
		pullUp(houses, 15);
		assertEquals(15, houses.getAdapter().getCount());
		pullUp(houses, 15);
		assertEquals("已加载全部数据", ShadowToast.getTextOfLatestToast());
		assertEquals(15, houses.getAdapter().getCount());

		houses.setSelection(0);
		AppRun.settle(100);
		// A downward drag (y 100 to 200 to 400) on the outer view is the pull to refresh, and the
		// list is scrolled back to row 0 first.
		drag(main.findViewById(R.id.homepageMyListView), 100, 200, 400);
		AppRun.settle(800);
		// the refresh empties the list at once; both replies are waited for, however slow the machine
		for (int t = 0; t < 50 && houses.getAdapter().getCount() != 7; t++) {
			AppRun.settle(100);
		}
		assertEquals(7, houses.getAdapter().getCount());
	}

	@Test
	public void bannerAndMoreButtonOpenTheirPages() throws Exception {
		ViewFlow banner = (ViewFlow) main.findViewById(R.id.viewflow);
		// Tapping the ad in the banner's selected view opens that ad's page as a WebViewFragment.
		banner.getSelectedView().findViewById(R.id.imgViewAd).performClick();
		AppRun.settle(300);
		assertPage(Constans.WEB_ROOT + "/page/ad/loan.html");

		// popBack returns to the home page so that the centre image can be tapped again.
		main.popBack();
		AppRun.settle(300);
		main.findViewById(R.id.circle).performClick();
		AppRun.settle(300);
		assertTrue(main.getCurrentFragment() instanceof HomeMoreFragment);
	}

	@Test
	public void linkThatNeedsLoginOpensAfterLogin() throws Exception {
		// Button 4 needs login: while logged out, the tap opens the drawer and the home page stays
		// current; logging in then goes on to the requested page.
		menu(4).performClick();
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_drawer);
		AppRun.slide(drawer);
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
		assertTrue(main.getCurrentFragment() instanceof HomeFragment);

		LoginForm.login(main, "zhangsan", "abc123");
		assertTrue(UserManager.getInstance().isLogin());
		assertPage(Constans.WEB_ROOT + "/page/policy/main.html");
	}

	@Test
	public void menusWithoutAnyAdStillBuildTheCarousel() throws Exception {
		// Reflection reaches the server's private homepage JSON; the object is edited in place, so
		// the next refresh returns the edited data.
		Field data = LocalBankServer.class.getDeclaredField("homepage");
		data.setAccessible(true);
		JsonObject home = (JsonObject) data.get(run.server);
		// adInfo is emptied and the first carousel entry is renamed, so seeing the new name proves
		// the carousel was rebuilt even with no ads.
		home.add("adInfo", new JsonArray());
		home.getAsJsonArray("homeCarouselInfo").get(0).getAsJsonObject().addProperty("CP_NAME", "贷款");
		((HomeFragment) main.getCurrentFragment()).onHeaderRefresh(null);
		// The refresh is triggered by calling onHeaderRefresh directly with null instead of
		// dragging; the settle then lets the new data arrive.
		AppRun.settle(800);
		assertEquals("贷款", menu(0).getMenuName());
	}

	/**
	 * Maps carousel positions 0 to 4 to the five button ids; any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private MenuLayout menu(int i) {
		int[] ids = { R.id.img_a, R.id.img_b, R.id.img_c, R.id.img_d, R.id.img_e };
		return (MenuLayout) main.findViewById(ids[i]);
	}

	private void assertPage(String url) {
		assertTrue(main.getCurrentFragment() instanceof WebViewFragment);
		assertEquals(url, main.getCurrentFragment().getArguments().getString(WebViewFragment.NAME_URL));
	}

	/**
	 * Sends down, move and up events at y 90 while x moves by dx, so a positive dx is a swipe to
	 * the right.
	 */
	private static void swipe(View view, float dx) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 90, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100 + dx, 90, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100 + dx, 90, 0));
	}

	/**
	 * Scrolls to the last row and drags up on the list's parent from y 300 to 0. It then polls up
	 * to 50 times at 100 ms until the count reaches rows, so a slow reply still gets counted; the
	 * caller asserts the count afterwards.
	 */
	private static void pullUp(ListView list, int rows) throws Exception {
		list.setSelection(list.getAdapter().getCount() - 1);
		AppRun.settle(100);
		drag((View) list.getParent(), 300, 200, 0);
		AppRun.settle(800);
		for (int t = 0; t < 50 && list.getAdapter().getCount() != rows; t++) {
			AppRun.settle(100);
		}
	}

	/**
	 * Presses at y0, moves through y1 and then y2, and lifts at y2, all at x 50 with 10 ms between
	 * events.
	 */
	private static void drag(View view, float y0, float y1, float y2) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, y0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 50, y2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 50, y2, 0));
	}
}
