/*
 * Drives the running app through a login from the side menu, then to the More tab and back to My,
 * and checks that My shows the user centre page in its pull-to-refresh web view. The assertions
 * cover the page address loaded, a session cookie stored for the service base address, and each of
 * the four JavaScript bridge objects on that web view. AppRun owns the app's lifetime: start hands
 * back the main activity and stop in tearDown ends it after the test.
 */
package com.brinevik.mbank.lz.eliveeout.android.fragment.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.brinevik.mbank.lz.eliveeout.AppRun;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.android.activity.MainActivity;
import com.brinevik.mbank.lz.eliveeout.android.view.LoginForm;
import com.brinevik.service.ServiceUrlManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

	private final AppRun run = new AppRun();
	private MainActivity main;

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void loggedInMyTabLoadsUserCentreWithSessionAndJsObjects() throws Exception {
		main = run.start();
		LoginForm.open(main);
		LoginForm.login(main, "zhangsan", "abc123");
		// The detour through More means My is entered again after the login has finished; each
		// settle wait lets the tab change and page load run before the next step.
		main.findViewById(R.id.rbTabMore).performClick();
		AppRun.settle(200);
		main.findViewById(R.id.rbTabMy).performClick();
		AppRun.settle(300);

		assertTrue(main.getCurrentFragment() instanceof MyFragment);
		WebView web = ((PullToRefreshWebView) main.findViewById(R.id.pull_refresh_webview)).getRefreshableView();
		assertEquals(ServiceUrlManager.getServiceAbsUrl("page/05/0503/main.html"), shadowOf(web).getLastLoadedUrl());
		// The cookie is looked up by the service base address, and the assertion message is the
		// cookie string itself, so a failure shows what the store held.
		String cookie = CookieManager.getInstance().getCookie(ServiceUrlManager.getServiceBaseUrl());
		assertTrue(cookie, cookie.contains("JSESSIONID="));
		for (String name : new String[] { "SysClientJs", "KeyBoardJs", "CalendarJs", "PullToRefreshJs" })
			assertNotNull(name, shadowOf(web).getJavascriptInterface(name));
	}
}
