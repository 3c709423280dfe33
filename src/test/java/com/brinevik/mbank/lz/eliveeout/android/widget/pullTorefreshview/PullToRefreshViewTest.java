/*
 * Checks that PullToRefreshView ignores a new pull while a header refresh is still running. setUp
 * builds the view in the order inflation does, then counts calls to the header and footer
 * listeners; drag sends a down, two moves and an up at a fixed x.
 */
package com.brinevik.mbank.lz.eliveeout.android.widget.pullTorefreshview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshViewTest {

	private PullToRefreshView view;
	private int headerCalls;
	private int footerCalls;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// As inflated from XML: the constructor, then the content child, then onFinishInflate.
		view = new PullToRefreshView(activity, Robolectric.buildAttributeSet().build());
		view.addView(new ListView(activity));
		view.onFinishInflate();
		activity.setContentView(view);
		// Runs pending main-looper work so layout and any posted setup are done before the
		// listeners are set and the test drags.
		shadowOf(Looper.getMainLooper()).idle();
		view.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView v) {
				headerCalls++;
			}
		});
		view.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView v) {
				footerCalls++;
			}
		});
	}

	@Test
	public void noPullCountsWhileARefreshRuns() {
		// Pulling down from 100 to 400 starts one header refresh; the upward drag after it starts
		// no footer refresh until onHeaderRefreshComplete ends the first.
		drag(100, 200, 400);
		assertEquals(1, headerCalls);
		drag(400, 300, 0);
		assertEquals(0, footerCalls);
		view.onHeaderRefreshComplete();
		drag(400, 300, 0);
		assertEquals(1, footerCalls);
	}

	private void drag(float y0, float y1, float y2) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, y0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 50, y2, 0));
		// The up is sent at the last move's y, so nothing moves between the final move and the
		// release.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 50, y2, 0));
	}
}
