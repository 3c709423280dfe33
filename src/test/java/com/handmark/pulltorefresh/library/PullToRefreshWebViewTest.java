package com.handmark.pulltorefresh.library;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshWebViewTest {
	private PullToRefreshWebView view;
	private int refreshes;

	@Before
	public void setUp() {
		view = new PullToRefreshWebView(RuntimeEnvironment.getApplication(), null);
		view.setOnRefreshListener(refreshView -> refreshes++);
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	/** Drags from y 100 down to y 500: 200 px of header, past the 60 dp threshold. */
	private void pullDown() {
		touch(MotionEvent.ACTION_DOWN, 100);
		touch(MotionEvent.ACTION_MOVE, 150);
		touch(MotionEvent.ACTION_MOVE, 500);
		touch(MotionEvent.ACTION_UP, 500);
	}

	private void touch(int action, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, 240, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void pullFromStartRefreshesOnceUntilComplete() {
		view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullDown();
		assertEquals(1, refreshes);
		pullDown();
		assertEquals(1, refreshes);
		view.onRefreshComplete();
		pullDown();
		assertEquals(2, refreshes);
	}

	@Test
	public void disabledDoesNotRefresh() {
		view.setMode(PullToRefreshBase.Mode.DISABLED);
		pullDown();
		assertEquals(0, refreshes);
	}
}
