package com.brinevik.mbank.lz.eliveeout.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.RadioButton;

import com.brinevik.mbank.lz.eliveeout.AppRun;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.android.fragment.fragment.home.HomeFragment;
import com.brinevik.mbank.lz.eliveeout.android.fragment.fragment.home.HomePreFragment;
import com.brinevik.mbank.lz.eliveeout.android.fragment.fragment.more.MoreFragment;
import com.brinevik.mbank.lz.eliveeout.android.fragment.fragment.search.SearchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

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
		assertSame(main.homefragment, main.getCurrentFragment());

		// logged out, My asks for login: the side menu opens on the login form
		main.findViewById(R.id.rbTabMy).performClick();
		AppRun.settle(600);
		assertTrue(main.getCurrentFragment() instanceof SearchFragment);
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_drawer);
		AppRun.slide(drawer);
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
		assertTrue(main.findViewById(R.id.login_btn_login).isShown());
	}
}
