/*
 * Exercises the native calls a web page can make through the bridge objects on a WebViewFragment
 * shown in the main activity, checking each visible effect: dialogs, toasts, started activities,
 * top-bar changes, fragment switches, stored data, posts and keyboards. Each test starts a fresh
 * app with the user logged out and a page at a placeholder address. The helper sys calls a bridge
 * method by name through WebViewActivityTest.js, and last reads the URL most recently loaded into
 * the web view. A page callback arrives as a javascript: URL, so that last URL is how the tests
 * see which page function the native side called and with what arguments.
 */
package com.brinevik.mbank.lz.eliveeout.android.plugin;

import static com.brinevik.mbank.lz.eliveeout.utils.webview.WebViewActivityTest.js;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.mbank.lz.eliveeout.AppRun;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.android.activity.MainActivity;
import com.brinevik.mbank.lz.eliveeout.android.activity.WebMapActivity;
import com.brinevik.mbank.lz.eliveeout.android.contacts.ContactClickEvent;
import com.brinevik.mbank.lz.eliveeout.android.contacts.ContactClickEvent.ContactModel;
import com.brinevik.mbank.lz.eliveeout.android.fragment.fragment.home.HomeMoreFragment;
import com.brinevik.mbank.lz.eliveeout.utils.SharedPreferenceUtil;
import com.brinevik.mbank.lz.eliveeout.utils.UserManager;
import com.brinevik.mbank.lz.eliveeout.utils.webview.WebViewActivityTest;
import com.brinevik.mbank.lz.eliveeout.utils.webview.WebViewFragment;
import com.brinevik.service.ServiceUrlManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/** The page's calls on SysClientJs, KeyBoardJs and CalendarJs, in a web page of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class NativePluginTest {

	/**
	 * One AppRun per test instance; its stop in tearDown ends the app whatever the test left open.
	 */
	private final AppRun run = new AppRun();
	private MainActivity main;
	/**
	 * The page's web view; page() replaces it, and sys and last act on whichever view was set most
	 * recently.
	 */
	private WebView web;

	@Before
	public void setUp() throws Exception {
		// Forced logged out before start, so login-dependent calls such as the empty login info
		// answer begin from the same state in each test.
		UserManager.getInstance().setLogin(false);
		main = run.start();
		page("http://x/p.html");
	}

	@After
	public void tearDown() {
		run.stop();
	}

	/**
	 * Puts a new WebViewFragment in the main activity through changeFragment, waits for it to
	 * attach, then keeps its webView; the address travels as the URL extra in the fragment's
	 * arguments.
	 */
	private void page(String url) throws Exception {
		WebViewFragment fragment = new WebViewFragment();
		Intent args = new Intent().putExtra("URL", url);
		fragment.setArguments(args.getExtras());
		main.changeFragment(fragment, true);
		AppRun.settle(100);
		web = fragment.webView;
	}

	/**
	 * Calls a SysClientJs method on the current web view, as the page's own script would.
	 */
	private void sys(String method, Object... args) throws Exception {
		js(web, "SysClientJs", method, args);
	}

	private String last() {
		return shadowOf(web).getLastLoadedUrl();
	}

	/**
	 * Presses a dialog button, then runs the main looper so that work the button posted, such as
	 * loading a javascript: callback, is done before the next assertion.
	 */
	private static void click(DialogInterface dialog, int which) {
		((android.app.AlertDialog) dialog).getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void dialogsSheetToastAndOtherScreens() throws Exception {
		// The wait panel is checked only by whether it is showing, since hiding it leaves it the
		// latest dialog.
		sys("EZEX_showWaitPanel", "msg");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		sys("EZEX_hideWaitPanel", "x");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// With two_btn true the negative button runs cancel_func; the single-button form below
		// runs ok_func from the positive button.
		sys("EZEX_alertinfo", "{title:'t',msg:'m2',two_btn:true,ok_text:'好',cancel_text:'不',cancel_func:'no()'}");
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("javascript:no()", last());
		sys("EZEX_alertinfo", "{title:'t',msg:'m1',two_btn:false,ok_text:'好',ok_func:'ok()'}");
		assertEquals("m1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("javascript:ok()", last());
		// Checked by the latest alert still holding m1 from the call before.
		sys("EZEX_alertinfo", "{title:'t',msg:'m3',ok_text:'好'}"); // two_btn missing: no dialog
		assertEquals("m1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// The sheet lists entries in array order, so clicking position 1 runs the second entry's
		// func, fb().
		sys("EZEX_showPopupWindow", "[{name:'A',func:'fa()'},{name:'B',func:'fb()'}]");
		ListView sheet = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		shadowOf(sheet).performItemClick(1);
		assertEquals("javascript:fb()", last());
		sys("EZEX_collect", "已收藏");
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());

		// The number is dialled only after the confirm button; the tel: URI keeps the digits with
		// the dash and space dropped, 0931-888 8888 becoming 09318888888.
		sys("EZEX_callPhone", "{phoneNo:'0931-888 8888'}");
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(Uri.parse("tel:09318888888"), shadowOf(main).getNextStartedActivity().getData());
		sys("EZEX_callMap", "{location:'中山桥'}");
		Intent map = shadowOf(main).getNextStartedActivity();
		assertEquals(WebMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("中山桥", map.getStringExtra("addressDetail"));
		// totalPrice is passed on as a double, '300000' giving 300000.0; an empty string gives 0,
		// and reading with a default of -1 shows the extra was set rather than missing.
		sys("EZEX_callCalculator", "{totalPrice:'300000'}");
		assertEquals(300000.0, shadowOf(main).getNextStartedActivity().getDoubleExtra("totalPrice", 0), 0);
		sys("EZEX_callCalculator", "{totalPrice:''}");
		assertEquals(0, shadowOf(main).getNextStartedActivity().getDoubleExtra("totalPrice", -1), 0);
		// A contact pick comes by EventBus, not through the bridge; the event carries the web
		// view's hashCode to match it to this page, and the apostrophe in the name sits safely
		// inside the double-quoted arguments.
		EventBus.getDefault().post(new ContactClickEvent(web.hashCode(), "onContact", new ContactModel("O'Neil", "1"),
				Robolectric.setupActivity(Activity.class)));
		ShadowLooper.idleMainLooper();
		assertEquals("javascript:onContact(\"O'Neil\",\"1\")", last());

		// Type '1' opens a picker for a result; the picked content URI is read through the content
		// resolver and returned base64 encoded, the single byte 9 becoming CQ==, with an empty
		// second argument.
		sys("EZEX_updateimg", "{callBack:'onImg',type:'1'}");
		Intent album = shadowOf(main).getNextStartedActivityForResult().intent;
		Uri picked = Uri.parse("content://photos/5");
		shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[] { 9 }));
		shadowOf(main).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals("javascript:onImg('data:image/jpeg;base64,CQ==','')", last());
	}

	@Test
	public void titleSearchBarsAndPages() throws Exception {
		// The left button's func runs when the top bar's left view is clicked.
		sys("EZEX_updateTitleInfo", "{title:'标题',leftButton:{exist:true,name:'L',func:'onLeft()'}}");
		assertEquals("标题", ((TextView) main.findViewById(R.id.top_bar_title)).getText().toString());
		main.findViewById(R.id.top_bar_left).performClick();
		assertEquals("javascript:onLeft()", last());
		sys("EZEX_initSearchBar", "{initMsg:'房',callBack:'onSearch'}");
		assertEquals("房", ((TextView) main.findViewById(R.id.top_bar_search)).getText().toString());
		String select = "{selectList:[{text:'新房',value:'1',callback:'s'}],searchBar:{callback:'q',value:'',placeholder:'p'},";
		// With rightBtn missing the select view stays GONE; once rightBtn is given it shows the
		// first selectList entry's text.
		sys("EZEX_initSearchBarWithSelect", select + "isShow:'true'}"); // rightBtn missing: bar unchanged
		assertEquals(View.GONE, main.findViewById(R.id.top_bar_select).getVisibility());
		sys("EZEX_initSearchBarWithSelect", select + "rightBtn:{callback:'r',name:'搜'},isShow:'true'}");
		assertEquals("新房", ((TextView) main.findViewById(R.id.top_bar_select)).getText().toString());

		// gotoNextFragment resolves the relative path against the resource base, not the service
		// base, and leaves the first page's reload tag false; back then returns the very same
		// fragment instance.
		WebViewFragment first = (WebViewFragment) main.getCurrentFragment();
		sys("gotoNextFragment", "page/n.html", 0);
		WebViewFragment next = (WebViewFragment) main.getCurrentFragment();
		assertFalse(first.isReloadTag());
		assertEquals(ServiceUrlManager.getResourceAbsUrl("page/n.html"), shadowOf(next.webView).getLastLoadedUrl());
		js(next.webView, "SysClientJs", "back");
		assertSame(first, main.getCurrentFragment());
		// Stored first with an empty more list so the home-more fragment has data to build from.
		SharedPreferenceUtil.setInfoToShared("SAVE_HOMEPAGE_DATA_1", "{more:[]}");
		sys("EZEX_goHomeMoreFragment");
		assertTrue(main.getCurrentFragment() instanceof HomeMoreFragment);
		// Called on the first page's web view, which still carries the bridge after the fragment
		// changes.
		js(web, "SysClientJs", "gotoHome");
		assertSame(main.homefragment, main.getCurrentFragment());
		// gotoMenuPage finishes the main activity with a result whose number extra is -1; reading
		// with a default of 0 shows it was set.
		sys("gotoMenuPage");
		assertEquals(-1, shadowOf(main).getResultIntent().getIntExtra("number", 0));
		assertTrue(main.isFinishing());
	}

	@Test
	public void loginSessionAndStoredData() throws Exception {
		// Logged out, the login info callback gets an empty string.
		sys("EZEX_getLoginInfo", "{callback:'cb'}");
		assertEquals("javascript:cb('')", last());
		// Going to login opens the side menu; after login the stored callBack runs as given,
		// parentheses included.
		sys("EZEX_goToLoginView", "{callBack:'afterLogin()'}");
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_drawer);
		// Slid after each drawer change so its state is read once the change has run.
		AppRun.slide(drawer);
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
		WebViewActivityTest.login(main);
		assertEquals("javascript:afterLogin()", last());
		// logged out from the More tab: the form is emptied, and a new-car login answers its own callback
		main.findViewById(R.id.rbTabMore).performClick();
		AppRun.settle(200);
		// Logging out asks for confirmation, and after it the password field is empty.
		main.findViewById(R.id.loginout_btn).performClick();
		click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("", ((TextView) main.findViewById(R.id.login_et_passwd)).getText().toString());
		// The new-car login info call made while logged out answers nc only after the next login,
		// with a JSON string.
		sys("EZEX_getLoginInfo_Newcar", "{callback:'nc'}");
		AppRun.slide(drawer);
		WebViewActivityTest.login(main);
		assertTrue(last(), last().startsWith("javascript:nc('{"));
		// setLoginInfo changes the user name the app holds; getSessionInfo then returns it
		// together with the account.
		sys("EZEX_setLoginInfo", "{userName:'王五',callBack:'set()'}");
		assertEquals("javascript:set()", last());
		sys("getSessionInfo", "si");
		assertTrue(last(), last().startsWith("javascript:si('{") && last().contains("王五") && last().contains("zhangsan"));
		sys("EZEX_getLoginInfo_Newcar", "{callback:'nc'}");
		assertTrue(last().startsWith("javascript:nc('{"));
		// Only the shape of the encrypted answer is checked: at least eight characters inside the
		// quotes.
		sys("encryptTransData", "{oldReq:'{a:1}',callback:'enc'}");
		assertTrue(last().matches("javascript:enc\\('.{8,}'\\)"));

		// The second read gives the default d, so a stored value is handed back once and then
		// gone.
		sys("saveData", "{key:'k',data:'v'}");
		sys("getSaveDataFromWEB", "{key:'k',defaultData:'d',callback:'got'}");
		assertEquals("javascript:got('v')", last());
		sys("getSaveDataFromWEB", "{key:'k',defaultData:'d',callback:'got'}");
		assertEquals("javascript:got('d')", last());
		// A session timeout logs the user out and returns to the home fragment.
		sys("sessionTimeOut");
		assertFalse(UserManager.getInstance().isLogin());
		assertSame(main.homefragment, main.getCurrentFragment());
	}

	@Test
	public void postsAnswerThePageAndEndOrRetry() throws Exception {
		// A relative url is sent to the app's service; a STATUS 1 answer goes to success as a JSON
		// object, and an unknown path goes to failure with the HTTP code as a string.
		String ok = "{url:'ezex/provident.do',params:'{}',success:'ok',failure:'fail'}";
		sys("EZEX_post", ok);
		AppRun.settle(500);
		assertTrue(last(), last().startsWith("javascript:ok({") && last().contains("\"STATUS\":\"1\""));
		sys("EZEX_post", "{url:'no/such.do',params:'{}',success:'ok',failure:'fail'}");
		AppRun.settle(500);
		assertEquals("javascript:fail('404')", last());
		// With needUpdate false the second postCache answers without a settle wait and matches the
		// first answer; the dummy loadUrl between them shows that a new callback was really
		// loaded.
		sys("postCache", "{key:'rate',needUpdate:false,options:" + ok + "}");
		AppRun.settle(500);
		String fresh = last();
		web.loadUrl("x");
		sys("postCache", "{key:'rate',needUpdate:false,options:" + ok + "}");
		assertEquals(fresh, last());

		// A local server answers the first request with STATUS '009' and later ones with STATUS
		// '1'; the app posts again by itself, so two requests arrive and only the second answer
		// reaches ok.
		AtomicInteger asked = new AtomicInteger();
		// Port 0 lets the system pick a free port, read back when the URL is built.
		HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		busy.createContext("/", ex -> {
			byte[] body = (asked.incrementAndGet() == 1 ? "{STATUS:'009'}" : "{STATUS:'1',n:2}").getBytes();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		busy.start();
		sys("EZEX_post", "{url:'http://127.0.0.1:" + busy.getAddress().getPort() + "/b.do',success:'ok'}");
		AppRun.settle(1000);
		busy.stop(0);
		assertEquals(2, asked.get());
		assertEquals("javascript:ok({\"STATUS\":\"1\",\"n\":2})", last());

		// An alert is already showing when the session-ended answer comes, and the session alert
		// still becomes the latest one.
		sys("EZEX_alertinfo", "{title:'t',msg:'m',two_btn:false,ok_text:'好'}");
		sys("EZEX_post", "{url:'ezex/refreshSession.do',params:'{}',success:'ok',failure:'fail'}");
		AppRun.settle(500);
		Dialog ended = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("会话已超时，请重新登录", shadowOf((android.app.AlertDialog) ended).getMessage());
		// Confirming goes home; a second refreshSession post then brings a new alert rather than
		// the one already dismissed.
		click(ended, DialogInterface.BUTTON_POSITIVE);
		assertSame(main.homefragment, main.getCurrentFragment());
		sys("EZEX_post", "{url:'ezex/refreshSession.do',params:'{}',success:'ok',failure:'fail'}");
		AppRun.settle(500);
		assertNotSame(ended, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void keyboardsAndCalendarHandThePageItsValue() throws Exception {
		// Each keyboard kind is opened in turn; pressing its first visible one-character key sends
		// kb the key, the field id, 1 and false, joined by |.
		String[][] boards = { { "EZEX_showAllKeyBoard", "{text:'',leng:6,id:'a',callback:'kb'}" },
				{ "EZEX_showNumberKeyBoard", "{id:'a',callback:'kb'}" }, { "showMoneyKeyBoard", "{leng:6,id:'a',callback:'kb'}" } };
		for (String[] board : boards) {
			js(web, "KeyBoardJs", board[0], board[1]);
			assertTrue(pressKey(main.findViewById(com.brinevik.basic.R.id.linearLayoutKeyBoard)));
			assertTrue(last(), last().matches("javascript:kb\\(\"\\w\\|a\\|1\\|false\"\\)"));
		}
		// The password picker answers the same way, and no log message may contain the pw(
		// callback, so typed passwords stay out of the log.
		sys("showPwdPicker", "{max:6,id:'p',callback:'pw'}");
		assertTrue(pressKey(main.findViewById(com.brinevik.basic.R.id.linearLayoutKeyBoard)));
		assertTrue(last(), last().matches("javascript:pw\\(\"\\w\\|p\\|1\\|false\"\\)"));
		assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> String.valueOf(l.msg).contains("pw(")));
		// The keyboard's OK button hides it and tells the page through _hideKeyboard with the
		// field id.
		main.findViewById(com.brinevik.basic.R.id.btnAbcBoardOk).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("javascript:_hideKeyboard(\"p\");", last());
		// two keyboards asked for in a row: the later one is shown
		KeyBoardPlugin kb = (KeyBoardPlugin) shadowOf(web).getJavascriptInterface("KeyBoardJs");
		// Both calls come from one background thread, as bridge calls do; once it ends and the
		// looper settles, the keyboard shown is the later one, answering k2.
		Thread bridge = new Thread(() -> {
			kb.EZEX_showAllKeyBoard("{text:'',leng:6,id:'a',callback:'k1'}");
			kb.EZEX_showNumberKeyBoard("{id:'b',callback:'k2'}");
		});
		bridge.start();
		bridge.join();
		AppRun.settle(100);
		assertTrue(pressKey(main.findViewById(com.brinevik.basic.R.id.linearLayoutKeyBoard)));
		assertTrue(last(), last().startsWith("javascript:k2("));

		// Committing the calendar without picking returns the toDay date and the id.
		js(web, "CalendarJs", "showCalendarView", "{id:'d',toDay:'2024-05-10',callback:'onDay'}");
		ShadowDialog.getLatestDialog().findViewById(com.brinevik.basic.R.id.commit).performClick();
		assertEquals("javascript:onDay('2024-05-10','d')", last());
	}

	/**
	 * Depth-first search for the first shown Button whose text is one word character; clicks it
	 * and returns whether the click ran a listener, false if none is found.
	 */
	private static boolean pressKey(View view) {
		if (view instanceof Button && view.isShown() && ((Button) view).getText().toString().matches("\\w"))
			return view.performClick();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (pressKey(((ViewGroup) view).getChildAt(i)))
					return true;
		return false;
	}
}
