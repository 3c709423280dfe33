/*
 * Drives CalendarView in its Robolectric dialog the way a web page field uses it: open the picker,
 * move to the next month and commit. It then checks the JavaScript call loaded into the WebView
 * and that the hide callback fires. A second round opens the picker again with a date written
 * without dashes and picks a day from the grid.
 */
package com.brinevik.android.view.finacncialcalendar.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.brinevik.android.view.calendar.CalendarJsImpl;
import com.brinevik.basic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {

	/**
	 * Counts hideCalendar calls made on the anonymous callback below.
	 */
	private int hidden;

	@Test
	public void pickedDayReachesPageCallback() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		WebView webView = new WebView(activity);
		CalendarView calendar = new CalendarView(activity, new CalendarJsImpl() {
			public void showCalendar() {
			}

			public void hideCalendar() {
				hidden++;
			}
		});
		// The committed call passes the date first and the field name second, as the URL checked
		// below shows.
		calendar.showCalendarView(false, null, webView, "birth", "onPick", "2024-01-31");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// the 31st of January moves to the 29th of February 2024
		dialog.findViewById(R.id.btn_next_month).performClick();
		assertEquals("2024年02月", ((TextView) dialog.findViewById(R.id.Top_Date)).getText().toString());
		dialog.findViewById(R.id.commit).performClick();
		assertEquals("javascript:onPick('2024-02-29','birth')", shadowOf(webView).getLastLoadedUrl());
		// Runs posted main-looper work before the hide count is read.
		ShadowLooper.idleMainLooper();
		assertEquals(1, hidden);

		// The test keeps using the dialog reference from the first round, so it expects the same
		// dialog to be shown again.
		calendar.showCalendarView(true, null, webView, "birth", "onPick", "20240131");
		// Child 0 of calendarLayout is skipped and child 1 is the first week row. With the 1st, a
		// Monday, at index 1 and the 3rd at index 3, cells run from Sunday at index 0.
		ViewGroup firstWeek = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.calendarLayout)).getChildAt(1);
		firstWeek.getChildAt(3).performClick(); // Wednesday, the 3rd: January 2024 begins on a Monday
		dialog.findViewById(R.id.commit).performClick();
		assertEquals("javascript:onPick('2024-01-03','birth')", shadowOf(webView).getLastLoadedUrl());
	}
}
