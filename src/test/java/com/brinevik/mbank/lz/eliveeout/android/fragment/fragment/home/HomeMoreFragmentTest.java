/*
 * Tests the "more" grid page that opens from the centre image of the home carousel; setUp reaches
 * it and keeps its GridView. The tests check the grid's cells and the pages they open, and a cell
 * that waits for login before opening. They also check that back from the grid returns to the same
 * home fragment with the home tab checked. The last test shows that a HomeMoreFragment made with
 * no menu info still fills its grid from the cached home data.
 */
package com.brinevik.mbank.lz.eliveeout.android.fragment.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brinevik.mbank.lz.eliveeout.AppRun;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.android.activity.MainActivity;
import com.brinevik.mbank.lz.eliveeout.android.view.LoginForm;
import com.brinevik.mbank.lz.eliveeout.consts.Constans;
import com.brinevik.mbank.lz.eliveeout.utils.webview.WebViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeMoreFragmentTest {

	private final AppRun run = new AppRun();
	private MainActivity main;
	private GridView grid;

	@Before
	public void setUp() throws Exception {
		main = run.start();
		main.findViewById(R.id.home_but).performClick();
		AppRun.settle(1500);
		// the centre button of the carousel is the "more" one
		main.findViewById(R.id.circle).performClick();
		AppRun.settle(300);
		// Setup stops here if the centre image did not lead to the more page, so no test reads the
		// wrong grid.
		assertTrue(main.getCurrentFragment() instanceof HomeMoreFragment);
		grid = (GridView) main.findViewById(R.id.gridview);
	}

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void gridShowsTheMoreItemsOpensThemAndBackGoesHome() throws Exception {
		assertEquals(4, grid.getAdapter().getCount());
		// Cell 2 is the outlet search, and its URL is expected with homepage=0.
		assertEquals("网点查询", ((TextView) cell(2).findViewById(R.id.gridviewmenudapter_menu_textview)).getText());

		cell(2).performClick();
		AppRun.settle(300);
		assertTrue(main.getCurrentFragment() instanceof WebViewFragment);
		assertEquals(Constans.WEB_ROOT + "/page/more/outlets.html?homepage=0",
				main.getCurrentFragment().getArguments().getString(WebViewFragment.NAME_URL));

		// popBack leaves the web page; the title's back button then leads home, where the same
		// homefragment instance must be current.
		main.popBack();
		AppRun.settle(300);
		main.findViewById(R.id.title_normal_iv_back).performClick();
		AppRun.settle(300);
		assertSame(main.homefragment, main.getCurrentFragment());
		assertTrue(((RadioButton) main.findViewById(R.id.rbTabHome)).isChecked());
	}

	@Test
	public void itemThatNeedsLoginOpensAfterLogin() throws Exception {
		// Cell 0 needs login: while logged out, the tap opens the drawer, and logging in goes on
		// to the progress page.
		cell(0).performClick();
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_drawer);
		AppRun.slide(drawer);
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));

		LoginForm.login(main, "zhangsan", "abc123");
		assertTrue(main.getCurrentFragment() instanceof WebViewFragment);
		assertEquals(Constans.WEB_ROOT + "/page/more/progress.html?homepage=0",
				main.getCurrentFragment().getArguments().getString(WebViewFragment.NAME_URL));
	}

	@Test
	public void withoutMenuInfoTheGridComesFromTheCachedHomeData() throws Exception {
		// A fresh HomeMoreFragment given no menu info must still show four cells, read from the
		// home data cached by the start in setUp.
		main.changeFragment(new HomeMoreFragment(), true);
		AppRun.settle(300);
		GridView cached = (GridView) main.getCurrentFragment().getView().findViewById(R.id.gridview);
		assertEquals(4, cached.getAdapter().getCount());
	}

	/**
	 * getChildAt counts only laid-out children, so these positions hold only while every cell is
	 * on screen.
	 */
	private android.view.View cell(int position) {
		return grid.getChildAt(position).findViewById(R.id.grideview_adapter_layout);
	}
}
