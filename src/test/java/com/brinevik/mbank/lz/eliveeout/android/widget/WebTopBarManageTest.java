/*
 * Checks that WebTopBarManage wires the top bar's search field, selector and right button to page
 * functions, reading the javascript: URL each action loads into a plain web view. setUp builds a
 * bare bar holding views under the top bar ids and hands it to the manager; no other layout is
 * involved.
 */
package com.brinevik.mbank.lz.eliveeout.android.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.mbank.lz.eliveeout.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WebTopBarManageTest {

	private WebView webView;
	private WebTopBarManage manage;
	private TextView title;
	private TextView select;
	private EditText search;
	private Button right;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// layout_top_bar's views, as the webview layout holds them
		LinearLayout bar = new LinearLayout(activity);
		bar.addView(withId(new Button(activity), R.id.top_bar_left));
		title = (TextView) withId(new TextView(activity), R.id.top_bar_title);
		select = (TextView) withId(new TextView(activity), R.id.top_bar_select);
		search = (EditText) withId(new EditText(activity), R.id.top_bar_search);
		right = (Button) withId(new Button(activity), R.id.top_bar_right);
		bar.addView(title);
		bar.addView(select);
		bar.addView(search);
		bar.addView(right);
		activity.setContentView(bar);
		webView = new WebView(activity);
		manage = new WebTopBarManage(activity, bar);
	}

	@Test
	public void searchKeyRunsThePageFunctionWithTheText() {
		// In search mode the title is hidden and the field shown; the IME search action runs the
		// named function with the field's text in single quotes.
		manage.setEditText("", true, webView, "doSearch");
		assertEquals(View.VISIBLE, search.getVisibility());
		assertEquals(View.GONE, title.getVisibility());

		search.setText("lanzhou");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("javascript:doSearch('lanzhou')", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void selectorAndRightButtonRunTheirPageFunctions() {
		// The three lists are parallel, names, values and callbacks sharing an index, so picking
		// item 1 shows 二手房 and runs pickOld with 2; the first name is shown before any pick.
		manage.setSearchTitleLayout(new ArrayList<String>(Arrays.asList("新房", "二手房")),
				new ArrayList<String>(Arrays.asList("1", "2")),
				new ArrayList<String>(Arrays.asList("pickNew", "pickOld")), true, webView,
				"doSearch", "搜索", "goSearch", "请输入", "", 0);
		assertEquals("新房", select.getText().toString());

		select.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(1);
		assertEquals("二手房", select.getText().toString());
		assertEquals("javascript:pickOld('2')", shadowOf(webView).getLastLoadedUrl());

		search.setText("abc");
		// The right button runs its own function, goSearch, with the current search text.
		right.performClick();
		assertEquals("javascript:goSearch('abc')", shadowOf(webView).getLastLoadedUrl());
	}

	/**
	 * Sets the id and returns the same view so it can be added inline.
	 */
	private static View withId(View view, int id) {
		view.setId(id);
		return view;
	}
}
