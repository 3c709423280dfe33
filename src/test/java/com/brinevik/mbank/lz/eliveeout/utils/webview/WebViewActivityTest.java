/*
 * Drives WebViewActivity inside a running app under Robolectric. The tests cover opening a page
 * before and after login, the JavaScript bridge objects a page calls, the top bar, back key, pull
 * to refresh, link routing, wait panel, error dialogs, address book and camera. AppRun starts
 * MainActivity, and tearDown stops it after each test. Page calls go through js, which invokes the
 * registered bridge object on a thread with its own Looper and then lets the app settle. last
 * reads the WebView's latest URL, where most results show up as javascript: calls back into the
 * page. Phones serves the contacts authority with a single row.
 */
package com.brinevik.mbank.lz.eliveeout.utils.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.brinevik.mbank.lz.eliveeout.AppRun;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.android.activity.MainActivity;
import com.brinevik.mbank.lz.eliveeout.android.contacts.ContactsActivity;
import com.brinevik.mbank.lz.eliveeout.consts.AppConstants;
import com.brinevik.mbank.lz.eliveeout.utils.SharedPreferenceUtil;
import com.brinevik.mbank.lz.eliveeout.utils.UserManager;
import com.brinevik.service.ServiceUrlManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	private final AppRun run = new AppRun();
	private WebView web;

	/** The address book: one contact. */
	public static class Phones extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		/**
		 * Returns one row whatever the query. MatrixCursor checks row length against the
		 * projection, so the caller must ask for exactly two columns, name then number, or addRow
		 * throws.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "Li Lei", "138 0013 8000" });
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@After
	public void tearDown() {
		// Stops what AppRun started, so the next test begins without the app running.
		run.stop();
	}

	/** Signs in through the side menu's login form, as a user does. */
	public static void login(MainActivity main) throws Exception {
		((EditText) main.findViewById(R.id.login_et_account)).setText("zhangsan");
		((EditText) main.findViewById(R.id.login_et_passwd)).setText("abc123");
		// settle lets the login finish and post its result before isLogin is checked.
		main.findViewById(R.id.login_btn_login).performClick();
		AppRun.settle(800);
		assertTrue(UserManager.getInstance().isLogin());
	}

	/** Makes a page's call obj.method(args) on a thread of its own, as the WebView's JavaBridge thread does. */
	public static void js(WebView web, String obj, String method, Object... args) throws Exception {
		// Calls every public method with this name and argument count, and nothing runs if none
		// matches. Looper.prepare gives the thread a Looper, so code that creates a Handler on the
		// calling thread works there. join waits for the call, and settle then lets the work it
		// posted to the main thread run.
		Object target = shadowOf(web).getJavascriptInterface(obj);
		for (Method m : target.getClass().getMethods())
			if (m.getName().equals(method) && m.getParameterCount() == args.length) {
				Thread t = new Thread(() -> {
					Looper.prepare();
					try {
						m.invoke(target, args);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				});
				t.start();
				t.join();
			}
		AppRun.settle(100);
	}

	/**
	 * Returns the URL last loaded into the page's WebView, whether a page address or a javascript:
	 * callback.
	 */
	private String last() {
		return shadowOf(web).getLastLoadedUrl();
	}

	/**
	 * Opening a page while logged out must show the login toast and start nothing. Only after
	 * login does open start WebViewActivity, which is built here from that very intent. web is the
	 * WebView held inside its pull-to-refresh view.
	 */
	private WebViewActivity open(String page) throws Exception {
		UserManager.getInstance().setLogin(false);
		MainActivity main = run.start();
		WebViewActivity.open(main, page);
		assertEquals("尚未登录,请登录", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		login(main);
		WebViewActivity.open(main, page);
		WebViewActivity act = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		web = ((com.handmark.pulltorefresh.library.PullToRefreshWebView) act.findViewById(R.id.pull_refresh_webview))
				.getRefreshableView();
		return act;
	}

	@Test
	public void pageLoadsWithSessionBridgeTopBarPullAndLoadPanels() throws Exception {
		WebViewActivity act = open("page/a.html");
		assertEquals(ServiceUrlManager.getResourceAbsUrl("page/a.html"), last());
		// The session cookie must be in the CookieManager for the service base URL; the check only
		// needs some name=value pair.
		assertTrue(CookieManager.getInstance().getCookie(ServiceUrlManager.getServiceBaseUrl()).contains("="));
		for (String name : new String[] { "SysClientJs", "KeyBoardJs", "CalendarJs", "PullToRefreshJs" })
			assertNotNull(shadowOf(web).getJavascriptInterface(name));
		// A rightButton in the title info makes the right top-bar button run its func in the page,
		// and a leftButton does the same for the left button.
		js(web, "SysClientJs", "EZEX_updateTitleInfo", "{title:'T',rightButton:{exist:true,name:'R',func:'onRight()'}}");
		act.findViewById(R.id.top_bar_right).performClick();
		assertEquals("javascript:onRight()", last());
		js(web, "SysClientJs", "EZEX_updateTitleInfo", "{title:'T',leftButton:{exist:true,name:'L',func:'onLeft()'}}");
		act.findViewById(R.id.top_bar_left).performClick();
		assertEquals("javascript:onLeft()", last());
		// With a URL already loaded, the back key is handled (onKeyDown returns true) by running
		// the left button's func instead of going back.
		web.loadUrl("x");
		assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("javascript:onLeft()", last());

		// Once a refresh func is registered, pulling down from y 10 to 400 and releasing runs
		// javascript:reload().
		js(web, "PullToRefreshJs", "setPullRefresh", "reload()");
		View pull = act.findViewById(R.id.pull_refresh_webview);
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 60 },
				{ MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } })
			pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
		assertEquals("javascript:reload()", last());

		// Pages loaded from file URLs may neither read other file URLs nor reach other origins.
		assertFalse(web.getSettings().getAllowFileAccessFromFileURLs() || web.getSettings().getAllowUniversalAccessFromFileURLs());
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Links to the service address stay in the WebView.
		client.shouldOverrideUrlLoading(web, ServiceUrlManager.getServiceAbsUrl("page/c.html"));
		assertEquals(ServiceUrlManager.getServiceAbsUrl("page/c.html"), last());
		client.shouldOverrideUrlLoading(web, "http://news.example/n.html"); // another site: the browser
		assertEquals(Uri.parse("http://news.example/n.html"), shadowOf(act).getNextStartedActivity().getData());
		assertEquals(ServiceUrlManager.getServiceAbsUrl("page/c.html"), last());
		// onPageStarted shows the wait panel once the looper runs, and EZEX_hideWaitPanel closes
		// it.
		client.onPageStarted(web, "http://x/p.html", null);
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		js(web, "SysClientJs", "EZEX_hideWaitPanel");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A timeout shows "网络连接超时", and confirming it finishes the activity. A later connect error
		// shows "连接服务器失败".
		client.onReceivedError(web, WebViewClient.ERROR_TIMEOUT, "t", "http://x/p.html");
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络连接超时", shadowOf(error).getMessage());
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(act.isFinishing());
		client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "c", "http://x/p.html");
		assertEquals("连接服务器失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// signed out meanwhile: the page's login call asks the user to sign in
		UserManager.getInstance().setLogin(false);
		ShadowToast.reset();
		js(web, "SysClientJs", "EZEX_goToLoginView", "{callBack:'afterLogin()'}");
		assertEquals("尚未登录,请登录", ShadowToast.getTextOfLatestToast());
		SharedPreferenceUtil.setInfoToShared("SAVE_HOMEPAGE_DATA_1", "{more:[]}");
		js(web, "SysClientJs", "EZEX_goHomeMoreFragment"); // the More page is the main screen's
		// These static flags outlive the test, so they are set back before it ends.
		AppConstants.main = false;
		AppConstants.loginWebView = null;
	}

	@Test
	public void addressBookAndCameraAnswerThePage() throws Exception {
		WebViewActivity act = open("http://x/b.html");
		// The provider is registered under the contacts authority before the page asks for the
		// address book.
		Robolectric.setupContentProvider(Phones.class, ContactsContract.AUTHORITY);
		js(web, "SysClientJs", "showAddressBook", "onContact");
		// showAddressBook starts ContactsActivity, which starts a picker for result. The result
		// given here points at phone row 7. The provider's name and number then reach the page as
		// the arguments of onContact, and the picker finishes.
		Intent ask = shadowOf(act).getNextStartedActivity();
		Activity picker = Robolectric.buildActivity(ContactsActivity.class, ask).setup().get();
		shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "7")));
		ShadowLooper.idleMainLooper();
		assertEquals("javascript:onContact(\"Li Lei\",\"138 0013 8000\")", last());
		assertTrue(picker.isFinishing());

		// Capture runs with external storage reported as mounted. EZEX_updateimg with type '0'
		// starts the camera for result with an output file in EXTRA_OUTPUT.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		js(web, "SysClientJs", "EZEX_updateimg", "{callBack:'onImg',type:'0',url:'u1'}");
		Intent camera = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// Three bytes written to that file stand for the photo. After RESULT_OK with no data
		// intent, the page gets onImg with the file's bytes as a Base64 PNG data URL (no line
		// breaks) and the url 'u1' it passed.
		FileOutputStream out = new FileOutputStream(photo);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		shadowOf(act).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals("javascript:onImg('data:image/png;base64," + Base64.encodeToString(new byte[] { 1, 2, 3 },
				Base64.NO_WRAP) + "','u1')", last());
	}
}
