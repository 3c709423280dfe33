package com.brinevik.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.brinevik.android.fragment.YTBaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YTFragmentActivityTest {

	public static class Page extends YTBaseFragment {

		final List<String> calls = new ArrayList<String>();

		@Override
		public int getContentLayout() {
			return android.R.layout.simple_list_item_1;
		}

		@Override
		public void initView() {
			calls.add("view");
		}

		@Override
		public void initAction() {
			calls.add("action");
		}

		@Override
		public void initData() {
			calls.add("data");
		}

		@Override
		public void onEvent(Object event) {
			calls.add(Looper.myLooper() == Looper.getMainLooper() ? "event on main" : "event elsewhere");
		}
	}

	@Test
	public void changesAddsAndPopsPages() {
		YTFragmentActivity activity = Robolectric.buildActivity(YTFragmentActivity.class).setup().get();
		Page home = new Page();
		Page more = new Page();
		Page web = new Page();

		activity.changeFragment(home, false);
		ShadowLooper.idleMainLooper();
		assertEquals("view", home.calls.get(0));
		assertEquals("action", home.calls.get(1));
		assertEquals("data", home.calls.get(2));

		activity.changeFragment(more, true, false);
		ShadowLooper.idleMainLooper();
		assertSame(more, activity.getCurrentFragment());
		assertTrue(home.calls.contains("event on main")); // BackStackChangeEvent

		activity.addFragment(web, true);
		ShadowLooper.idleMainLooper();
		assertSame(web, activity.getCurrentFragment());
		assertTrue(more.isAdded());
		activity.popBack();
		ShadowLooper.idleMainLooper();
		assertSame(more, activity.getCurrentFragment());

		// HomeMoreFragment's back: home shown as the new root, then the page finishes itself
		activity.changeFragment(home, false, false);
		more.finish();
		ShadowLooper.idleMainLooper();
		assertSame(home, activity.getCurrentFragment());
		assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
	}

	@Test
	public void eventsFromOtherThreadsArriveOnMainThread() throws Exception {
		YTFragmentActivity activity = Robolectric.buildActivity(YTFragmentActivity.class).setup().get();
		Page page = new Page();
		activity.changeFragment(page, false);
		ShadowLooper.idleMainLooper();

		Thread bridge = new Thread(new Runnable() {

			@Override
			public void run() {
				EventBus.getDefault().post("from the JS bridge");
			}
		});
		bridge.start();
		bridge.join();
		ShadowLooper.idleMainLooper();
		assertEquals("event on main", page.calls.get(page.calls.size() - 1));
	}
}
