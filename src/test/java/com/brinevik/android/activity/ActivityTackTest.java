package com.brinevik.android.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityTackTest {

	@Test
	public void exitFinishesEveryOpenActivity() {
		YTFragmentActivity first = Robolectric.buildActivity(YTFragmentActivity.class).setup().get();
		YTFragmentActivity second = Robolectric.buildActivity(YTFragmentActivity.class).setup().get();
		ActivityTack.getInstanse().exit();
		assertTrue(first.isFinishing());
		assertTrue(second.isFinishing());
	}
}
