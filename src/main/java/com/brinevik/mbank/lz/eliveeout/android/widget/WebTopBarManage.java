package com.brinevik.mbank.lz.eliveeout.android.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.utils.StringTools;

import java.util.ArrayList;

/**
 * 网页标题栏管理.
 * <p>
 * Works on the views of layout_top_bar: left button, title, selector, search box and right button.
 * The page drives it through the JS bridge: title, left/right buttons that run page functions,
 * a search box whose text is handed to a page function, and a search box with a selector of
 * items, each item with its own page function.
 * <p>
 * The page functions are kept here so the screens can tell them apart from the back function;
 * a function not set reads as "".
 */
public class WebTopBarManage {

	private Activity activity;
	private Button leftButton;
	private TextView titleView;
	private TextView selectView;
	private EditText searchEditText;
	private Button rightButton;

	private String backJsFunc;
	private String leftJsFunc;
	private String rightJsFunc;
	private String editTextJsFunc;

	/** the WebView the search box reports to */
	private WebView webView;

	public WebTopBarManage(Activity activity, View topBar) {
		this.activity = activity;
		leftButton = (Button) topBar.findViewById(R.id.top_bar_left);
		titleView = (TextView) topBar.findViewById(R.id.top_bar_title);
		selectView = (TextView) topBar.findViewById(R.id.top_bar_select);
		searchEditText = (EditText) topBar.findViewById(R.id.top_bar_search);
		rightButton = (Button) topBar.findViewById(R.id.top_bar_right);

		// 软键盘的搜索键/回车：把输入内容交给页面函数
		searchEditText.setSingleLine(true);
		searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// event is null for an IME action such as the search key, and set for an enter key
				// press.
				boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
				// Returning false leaves other keys and actions to the default handling.
				if (actionId != EditorInfo.IME_ACTION_SEARCH && !enter) {
					return false;
				}
				if (enter && event.getAction() != KeyEvent.ACTION_DOWN) {
					// The key-up of the same enter press; the key-down already searched.
					return true;
				}
				// The keyboard is hidden before the page function runs.
				hideSoftInput();
				runWithSearchText(editTextJsFunc);
				return true;
			}
		});
	}

	/** 设置标题；标题栏中间回到显示标题 */
	public void initTopBarTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
		selectView.setVisibility(View.GONE);
		searchEditText.setVisibility(View.GONE);
	}

	public String getBackJsFunc() {
		return backJsFunc == null ? "" : backJsFunc;
	}

	public void setBackJsFunc(String backJsFunc) {
		this.backJsFunc = backJsFunc;
	}

	public String getLeftJsFunc() {
		return leftJsFunc == null ? "" : leftJsFunc;
	}

	public void setLeftJsFunc(String leftJsFunc) {
		this.leftJsFunc = leftJsFunc;
	}

	public String getRightJsFunc() {
		return rightJsFunc == null ? "" : rightJsFunc;
	}

	public void setRightJsFunc(String rightJsFunc) {
		this.rightJsFunc = rightJsFunc;
	}

	/**
	 * Used by the search key; setEditText and setSearchTitleLayout overwrite it.
	 */
	public void setEditTextJsFunc(String editTextJsFunc) {
		this.editTextJsFunc = editTextJsFunc;
	}

	/**
	 * 左按钮.
	 *
	 * @param text     按钮文字
	 * @param show     是否显示
	 * @param listener 点击事件
	 */
	public void setLeftButton(String text, boolean show, View.OnClickListener listener) {
		setButton(leftButton, text, show, listener);
	}

	/**
	 * 右按钮.
	 *
	 * @param text     按钮文字
	 * @param show     是否显示
	 * @param listener 点击事件
	 */
	public void setRightButton(String text, boolean show, View.OnClickListener listener) {
		setButton(rightButton, text, show, listener);
	}

	private void setButton(Button button, String text, boolean show, View.OnClickListener listener) {
		button.setText(text);
		button.setOnClickListener(listener);
		// INVISIBLE keeps the title centred between the two buttons.
		button.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 标题栏搜索框：代替标题显示，按搜索键时执行 jsFunc('输入内容').
	 *
	 * @param text    初始内容
	 * @param show    是否显示
	 * @param webView 执行页面函数的WebView
	 * @param jsFunc  页面函数名
	 */
	public void setEditText(String text, boolean show, WebView webView, String jsFunc) {
		// These two fields are shared with setSearchTitleLayout: whichever ran last decides where
		// the search key reports.
		this.webView = webView;
		this.editTextJsFunc = jsFunc;
		searchEditText.setText(text);
		showSearch(show);
		// The plain search box has no selector; one left from setSearchTitleLayout is hidden.
		selectView.setVisibility(View.GONE);
	}

	/**
	 * 带分类选择的搜索标题栏.
	 * <p>
	 * The selector shows the name of the selected item; tapping it lists the names, and the one
	 * picked is shown and runs its func with its value. The search key runs etJsFunc with the
	 * search text; the right button (shown when it has a name) runs rightJsFunc with the search
	 * text.
	 *
	 * @param names         分类名称
	 * @param values        分类值
	 * @param funcs         分类的页面函数
	 * @param show          是否显示（否则显示标题）
	 * @param webView       执行页面函数的WebView
	 * @param etJsFunc      搜索的页面函数
	 * @param rightText     右按钮文字
	 * @param rightJsFunc   右按钮的页面函数
	 * @param etHint        搜索框提示
	 * @param etText        搜索框内容
	 * @param selectedIndex 选中的分类
	 */
	public void setSearchTitleLayout(final ArrayList<String> names, final ArrayList<String> values,
			final ArrayList<String> funcs, boolean show, WebView webView, String etJsFunc,
			String rightText, final String rightJsFunc, String etHint, String etText,
			int selectedIndex) {
		this.webView = webView;
		this.editTextJsFunc = etJsFunc;
		searchEditText.setHint(etHint);
		searchEditText.setText(etText);
		showSearch(show);
		// The selector is shown only together with the search box.
		selectView.setVisibility(show ? View.VISIBLE : View.GONE);
		// An index outside names leaves the selector blank; no item's function runs until one is
		// picked.
		if (selectedIndex >= 0 && selectedIndex < names.size()) {
			selectView.setText(names.get(selectedIndex));
		} else {
			selectView.setText("");
		}
		// names, values and funcs are read by the same index, so they must be the same length. The
		// lists are read when tapped, so later changes to them show in the dialog.
		selectView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(activity).setItems(names.toArray(new String[names.size()]),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// A pick changes only the text shown and runs that item's
								// function; the search function stays as it was.
								selectView.setText(names.get(which));
								runJs(funcs.get(which) + "('" + values.get(which) + "')");
							}
						}).show();
			}
		});

		// Stored so getRightJsFunc() reports it; the click listener uses the parameter directly.
		setRightJsFunc(rightJsFunc);
		// An empty rightText hides the button (INVISIBLE); the listener is set either way.
		setRightButton(rightText, !StringTools.isEmpty(rightText), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput();
				runWithSearchText(rightJsFunc);
			}
		});
	}

	private void showSearch(boolean show) {
		searchEditText.setVisibility(show ? View.VISIBLE : View.GONE);
		titleView.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	/** 执行 func('搜索框内容') */
	private void runWithSearchText(String func) {
		// A null or empty function runs nothing.
		if (StringTools.isEmpty(func)) {
			return;
		}
		runJs(func + "('" + searchEditText.getText().toString() + "')");
	}

	private void runJs(String js) {
		// Without a WebView from setEditText or setSearchTitleLayout, the script is dropped.
		if (webView != null) {
			// A javascript: URL runs the script in the page already loaded.
			webView.loadUrl("javascript:" + js);
		}
	}

	private void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
	}
}
