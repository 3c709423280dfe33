/*
 * Checks ViewFlow with an endless adapter and a circle indicator. It covers the auto-flow timer
 * moving one page per interval and vertical swipes being sent to the animation handler as
 * MSG_SWIPE_UP and MSG_SWIPE_DOWN without paging. It also checks that a horizontal drag pages on
 * and sends no message. Time and touches are driven by hand through Robolectric's main looper and
 * synthetic MotionEvents.
 */
package com.brinevik.android.view.viewflow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewFlowTest {

	private ViewFlow flow;
	private CircleFlowIndicator indicator;
	/**
	 * The what value of every message the flow sends to the handler, in order.
	 */
	private final List<Integer> messages = new ArrayList<Integer>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		flow = new ViewFlow(activity);
		indicator = new CircleFlowIndicator(activity, Robolectric.buildAttributeSet().build());
		activity.setContentView(flow);
		// The home banner's shape: an endless adapter over 3 images, the real count as side buffer.
		flow.setAdapter(new BaseAdapter() {
			// With Integer.MAX_VALUE items paging never reaches an end. getView labels by position
			// % 3, so positions 0, 3 and 6 all show "ad 0".
			public int getCount() { return Integer.MAX_VALUE; }
			public Object getItem(int position) { return null; }
			public long getItemId(int position) { return position; }
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
				view.setText("ad " + position % 3);
				return view;
			}
		});
		flow.setmSideBuffer(3);
		flow.setFlowIndicator(indicator);
		flow.startAnimationHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(msg.what);
			}
		}, true);
		// Runs whatever setup queued on the main looper, so each test starts on position 0 with no
		// pending message.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void autoFlowAdvancesOnePagePerInterval() {
		flow.startAutoFlowTimer();
		// Time is advanced by hand: 5 s give exactly one page and a further 4 s one more, so
		// neither step may fire twice.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, flow.getSelectedItemPosition());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(2, flow.getSelectedItemPosition());
	}

	@Test
	public void verticalSwipesTellTheHandlerUpAndDown() {
		// Two 200 px vertical swipes at a fixed x, first up and then down.
		swipe(300, 100);
		swipe(100, 300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, messages.size());
		assertEquals(ViewFlow.MSG_SWIPE_UP, (int) messages.get(0));
		assertEquals(ViewFlow.MSG_SWIPE_DOWN, (int) messages.get(1));
		// Vertical swipes leave the page unchanged.
		assertEquals(0, flow.getSelectedItemPosition());
	}

	@Test
	public void horizontalSwipePagesOn() {
		// A 280 px leftward drag at a fixed y, in two moves, pages forward by one and sends no
		// swipe message.
		flow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
		flow.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, 100, 0));
		flow.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 20, 100, 0));
		flow.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 20, 100, 0));
		assertEquals(1, flow.getSelectedItemPosition());
		assertEquals(0, messages.size());
	}

	/**
	 * Down, one move and up at x 100. A fromY larger than toY is an upward swipe: 300 to 100 gives
	 * MSG_SWIPE_UP.
	 */
	private void swipe(float fromY, float toY) {
		flow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		flow.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, toY, 0));
		flow.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, toY, 0));
	}
}
