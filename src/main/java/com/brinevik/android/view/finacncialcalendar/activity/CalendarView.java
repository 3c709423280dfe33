package com.brinevik.android.view.finacncialcalendar.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.view.calendar.CalendarJsImpl;
import com.brinevik.basic.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A page's date picker, in a dialog: the month grid with today marked, previous and next month and year.
 * Confirming hands the picked day to the page, {@code javascript:callback('yyyy-MM-dd','id')}; closing in any way
 * calls {@link CalendarJsImpl#hideCalendar()}. Built once and shown again with reuse.
 */
public class CalendarView implements View.OnClickListener {

	/** yyyy-MM-dd, yyyyMMdd, yyyy/M/d ... */
	private static final Pattern DAY = Pattern.compile("(\\d{4})\\D?(\\d{1,2})\\D?(\\d{1,2})");
	/**
	 * Sunday first, matching the offset that refresh counts from Calendar.SUNDAY.
	 */
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	/**
	 * Six rows of seven cells always fit a month: at most 6 leading blanks plus 31 days gives 37
	 * of the 42 cells.
	 */
	private static final int WEEKS = 6;

	private final Activity activity;
	private final CalendarJsImpl calendarJs;
	private final List<TextView> cells = new ArrayList<TextView>();
	private Dialog dialog;
	private TextView topDate;
	private Calendar today;
	private Calendar selected;
	private WebView webView;
	private String id;
	private String callback;

	public CalendarView(Activity activity, CalendarJsImpl calendarJs) {
		this.activity = activity;
		this.calendarJs = calendarJs;
	}

	/**
	 * Shows the month of today with today picked.
	 *
	 * @param reuse show the dialog built by an earlier call
	 * @param data not used
	 * @param id the page's field, handed back with the date
	 * @param callback the page's function taking the date
	 * @param today today's date as the page has it (yyyy-MM-dd or yyyyMMdd), else the device's
	 */
	public void showCalendarView(boolean reuse, Object data, WebView webView, String id, String callback, String today) {
		this.webView = webView;
		this.id = id;
		this.callback = callback;
		// A reuse with no dialog built yet still builds one.
		if (!reuse || dialog == null)
			build();
		// Parsed on every show, so a page's today wins over the device's clock each time.
		this.today = parseDay(today);
		// A copy, so moving through months never changes today's mark.
		selected = (Calendar) this.today.clone();
		refresh();
		dialog.show();
		calendarJs.showCalendar();
	}

	private static Calendar parseDay(String text) {
		Calendar day = Calendar.getInstance();
		// find, not matches: the date may sit anywhere in the text. Calendar is lenient, so an
		// out-of-range month or day rolls over, e.g. month 13 becomes January of the next year.
		Matcher m = DAY.matcher(text == null ? "" : text);
		if (m.find())
			day.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)));
		return day;
	}

	private void build() {
		// With no parent the layout's root size is ignored; the window size is set below.
		View view = LayoutInflater.from(activity).inflate(R.layout.calendar_main, null);
		topDate = (TextView) view.findViewById(R.id.Top_Date);
		for (int button : new int[] { R.id.btn_pre_year, R.id.btn_pre_month, R.id.btn_next_year, R.id.btn_next_month,
				R.id.btn_back, R.id.commit })
			view.findViewById(button).setOnClickListener(this);
		LinearLayout grid = (LinearLayout) view.findViewById(R.id.calendarLayout);
		Resources res = activity.getResources();
		LinearLayout header = newRow(grid);
		for (String name : WEEK) {
			TextView cell = newCell(header, 32);
			cell.setText(name);
			cell.setBackgroundColor(res.getColor(R.color.Calendar_WeekBgColor));
			cell.setTextColor(res.getColor(R.color.Calendar_WeekFontColor));
		}
		// A rebuild starts from an empty list, so the cell indexes match the new grid only.
		cells.clear();
		for (int w = 0; w < WEEKS; w++) {
			LinearLayout row = newRow(grid);
			for (int d = 0; d < WEEK.length; d++) {
				TextView cell = newCell(row, 40);
				cell.setOnClickListener(this);
				cells.add(cell);
			}
		}
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Runs for every way of closing, by Back, btn_back, commit or a touch outside, so the page
		// hears hideCalendar once per close.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				calendarJs.hideCalendar();
			}
		});
	}

	private LinearLayout newRow(LinearLayout grid) {
		LinearLayout row = new LinearLayout(activity);
		grid.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return row;
	}

	private TextView newCell(LinearLayout row, int heightDp) {
		TextView cell = new TextView(activity);
		cell.setGravity(Gravity.CENTER);
		// dp to pixels: 40 dp at density 2.0 gives 80 px.
		int height = (int) (heightDp * activity.getResources().getDisplayMetrics().density);
		// Width 0 with weight 1: the seven columns share the row equally.
		row.addView(cell, new LinearLayout.LayoutParams(0, height, 1));
		return cell;
	}

	/**
	 * Shows the month of the picked day.
	 */
	private void refresh() {
		Resources res = activity.getResources();
		int year = selected.get(Calendar.YEAR);
		int month = selected.get(Calendar.MONTH);
		// For example "2024年03月".
		topDate.setText(String.format(Locale.US, "%d年%02d月", year, month + 1));
		Calendar first = (Calendar) selected.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// The number of blank cells before day 1: a month starting on a Wednesday gives 4 - 1 = 3,
		// so day 1 sits in cell 3.
		int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
		boolean todaysMonth = year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH);
		for (int i = 0; i < cells.size(); i++) {
			TextView cell = cells.get(i);
			int day = i - offset + 1;
			boolean inMonth = day >= 1 && day <= days;
			cell.setText(inMonth ? String.valueOf(day) : "");
			cell.setTag(inMonth ? Integer.valueOf(day) : null);
			// The picked day's style wins over today's mark when they are the same cell.
			if (inMonth && day == selected.get(Calendar.DAY_OF_MONTH)) {
				cell.setBackgroundResource(R.drawable.canlendar_showdate_bg);
				cell.setTextColor(res.getColor(R.color.Calendar_WeekFontColor));
			} else {
				boolean isToday = todaysMonth && day == today.get(Calendar.DAY_OF_MONTH);
				cell.setBackgroundColor(res.getColor(isToday ? R.color.isToday_BgColor : R.color.Calendar_DayBgColor));
				cell.setTextColor(res.getColor(R.color.currentmonth_textcolor));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pre_year:
			move(Calendar.YEAR, -1);
			break;
		case R.id.btn_pre_month:
			move(Calendar.MONTH, -1);
			break;
		case R.id.btn_next_year:
			move(Calendar.YEAR, 1);
			break;
		case R.id.btn_next_month:
			move(Calendar.MONTH, 1);
			break;
		case R.id.btn_back:
			dialog.dismiss();
			break;
		case R.id.commit:
			String day = String.format(Locale.US, "%04d-%02d-%02d", selected.get(Calendar.YEAR),
					selected.get(Calendar.MONTH) + 1, selected.get(Calendar.DAY_OF_MONTH));
			// Runs on the main thread, as click handlers do, which loadUrl needs. Example:
			// callback "setDate" and id "start" give javascript:setDate('2024-03-05','start').
			webView.loadUrl("javascript:" + callback + "('" + day + "','" + id + "')");
			dialog.dismiss();
			break;
		default:
			// a day cell; the empty ones carry no tag
			if (v.getTag() != null) {
				// The tag is always a day of the shown month, so the date never rolls over here.
				selected.set(Calendar.DAY_OF_MONTH, (Integer) v.getTag());
				refresh();
			}
			break;
		}
	}

	/**
	 * Picks the same day (or the month's last) a month or a year away.
	 */
	private void move(int field, int amount) {
		// Calendar.add clamps to the month's end: March 31 minus one month is February 29, 2024;
		// February 29, 2024 plus one year is February 28, 2025.
		selected.add(field, amount);
		refresh();
	}
}
