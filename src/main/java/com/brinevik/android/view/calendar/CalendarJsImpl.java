package com.brinevik.android.view.calendar;

/**
 * What {@link com.brinevik.android.view.finacncialcalendar.activity.CalendarView} tells its page.
 */
public interface CalendarJsImpl {

	/** The calendar is shown. */
	void showCalendar();

	/** The calendar was closed (after a pick or without one). */
	void hideCalendar();
}
