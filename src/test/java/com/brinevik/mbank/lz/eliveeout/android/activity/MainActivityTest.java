/*
 * Drives the main screen through AppRun, which hands each test a started MainActivity in setUp and
 * is stopped in tearDown. Each test clicks views by id and calls AppRun.settle between a click and
 * its checks. It then reads the result from getCurrentFragment, the tab bar from getRG and
 * launched activities from the Robolectric shadow. The tests cover the tab switches that follow
 * the landing chooser, the web portal whose side menu becomes a grid after login, and the order in
 * which back unwinds the drawer, the page and the activity.
 */
package com.brinevik.mbank.lz.eliveeout.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;

import com.brinevik.mbank.lz.eliveeout.AppRun;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.android.fragment.fragment.home.HomeFragment;
import com.brinevik.mbank.lz.eliveeout.android.fragment.fragment.home.HomePreFragment;
import com.brinevik.mbank.lz.eliveeout.android.fragment.fragment.more.MoreFragment;
import com.brinevik.mbank.lz.eliveeout.android.fragment.fragment.search.SearchFragment;
import com.brinevik.mbank.lz.eliveeout.android.view.LoginForm;
import com.brinevik.mbank.lz.eliveeout.service.ServiceCode;
import com.brinevik.mbank.lz.eliveeout.utils.webview.WebViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * JUnit makes a new test instance for each test method, so every test gets its own AppRun and
	 * the start in setUp pairs with the stop in tearDown.
	 */
	private final AppRun run = new AppRun();
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		main = run.start();
	}

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void startsAtTheLandingChooserAndEachTabShowsItsPage() throws Exception {
		// Before any choice the landing chooser is current and the tab bar is GONE; clicking
		// home_but is what brings the tabs to VISIBLE.
		assertTrue(main.getCurrentFragment() instanceof HomePreFragment);
		assertEquals(View.GONE, main.getRG().getVisibility());

		main.findViewById(R.id.home_but).performClick();
		AppRun.settle(200);
		assertTrue(main.getCurrentFragment() instanceof HomeFragment);
		assertEquals(View.VISIBLE, main.getRG().getVisibility());
		assertTrue(((RadioButton) main.findViewById(R.id.rbTabHome)).isChecked());

		main.findViewById(R.id.rbTabMore).performClick();
		AppRun.settle(200);
		assertTrue(main.getCurrentFragment() instanceof MoreFragment);

		main.findViewById(R.id.rbTabHome).performClick();
		AppRun.settle(200);
		// assertSame rather than instanceof: coming back to Home must reuse the activity's
		// homefragment field, not build a new HomeFragment.
		assertSame(main.homefragment, main.getCurrentFragment());

		// logged out, My asks for login: the side menu opens on the login form
		main.findViewById(R.id.rbTabMy).performClick();
		// This wait is longer than the other tab switches; after it the search page is expected to
		// be current while the drawer holds the login form.
		AppRun.settle(600);
		assertTrue(main.getCurrentFragment() instanceof SearchFragment);
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_drawer);
		// slide is called before isDrawerOpen is read; the drawer is then expected open at the
		// start edge with the login button shown.
		AppRun.slide(drawer);
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
		assertTrue(main.findViewById(R.id.login_btn_login).isShown());
	}

	@Test
	public void webPortalShowsTheTabsAndTheSideMenuTurnsToAGridAfterLogin() throws Exception {
		main.findViewById(R.id.web_but).performClick();
		AppRun.settle(200);
		assertTrue(main.getCurrentFragment() instanceof WebViewFragment);
		// The portal page is a WebViewFragment whose "URL" argument must equal
		// ServiceCode.HOME_PAGE_NEW_CAR exactly.
		assertEquals(ServiceCode.HOME_PAGE_NEW_CAR, main.getCurrentFragment().getArguments().getString("URL"));
		assertEquals(View.VISIBLE, main.getRG().getVisibility());

		LoginForm.open(main);
		LoginForm.login(main, "zhangsan", "abc123");
		// After login the side menu's first child is the grid, with 2 cells.
		// getNextStartedActivity removes each intent it returns, so the second check sees only the
		// launch made by the second cell.
		GridView grid = (GridView) ((android.view.ViewGroup) main.findViewById(R.id.main_side_menu)).getChildAt(0);
		assertEquals(2, grid.getAdapter().getCount());
		grid.getChildAt(0).findViewById(R.id.gridviewmenudapter_menu_imageview).performClick();
		assertEquals(LoanCalculatorActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		grid.getChildAt(1).findViewById(R.id.gridviewmenudapter_menu_imageview).performClick();
		assertEquals(ContactUsActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backClosesTheSideMenuThenThePageThenTheApp() throws Exception {
		// The home tab gets a longer settle than the plain tab switches before its banner ad is
		// tapped; the ad then opens a WebViewFragment over the home page.
		main.findViewById(R.id.home_but).performClick();
		AppRun.settle(1500);
		main.findViewById(R.id.viewflow).findViewById(R.id.imgViewAd).performClick();
		AppRun.settle(200);
		// showLoginInfo followed by slide leaves the side menu open, so the first back has a
		// drawer to close.
		main.showLoginInfo();
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_drawer);
		AppRun.slide(drawer);

		// Three backs unwind three layers: the first closes the drawer, the second pops the web
		// page back to HomeFragment, and only the third finishes the activity.
		back();
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));
		assertTrue(main.getCurrentFragment() instanceof WebViewFragment);
		back();
		assertTrue(main.getCurrentFragment() instanceof HomeFragment);
		assertFalse(main.isFinishing());
		back();
		assertTrue(main.isFinishing());
	}

	/**
	 * Sends both the down and the up event of the back key, as a real key press does. It then
	 * settles and slides the drawer, so the caller can assert right away.
	 */
	private void back() throws Exception {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppRun.settle(300);
		AppRun.slide(main.findViewById(R.id.main_drawer));
	}
}
