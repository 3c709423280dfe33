/*
 * Checks the side menu's login form in the running app: the toasts for missing or short input,
 * what a good personal or broker login stores in UserManager and shared preferences and where it
 * sends the user, the server's message on a bad password, and the register button. Each test
 * starts the app and opens the form through LoginForm, which types the password on the app's own
 * keyboard.
 */
package com.brinevik.mbank.lz.eliveeout.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.brinevik.mbank.lz.eliveeout.AppRun;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.android.activity.MainActivity;
import com.brinevik.mbank.lz.eliveeout.android.fragment.fragment.my.MyFragment;
import com.brinevik.mbank.lz.eliveeout.utils.SharedPreferenceUtil;
import com.brinevik.mbank.lz.eliveeout.utils.UserManager;
import com.brinevik.mbank.lz.eliveeout.utils.webview.WebViewFragment;
import com.brinevik.service.ServiceUrlManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginViewTest {

	private final AppRun run = new AppRun();
	private MainActivity main;
	private DrawerLayout drawer;

	@Before
	public void setUp() throws Exception {
		main = run.start();
		LoginForm.open(main);
		drawer = (DrawerLayout) main.findViewById(R.id.main_drawer);
	}

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void refusesEmptyAccountEmptyAndShortPassword() throws Exception {
		// The rules are met in order: empty account first, then empty password, then length, where
		// a five-character password is refused while the six-character one in the next test logs
		// in.
		main.findViewById(R.id.login_btn_login).performClick();
		assertEquals(main.getString(R.string.login_acc_cannot_empty), ShadowToast.getTextOfLatestToast());
		((EditText) main.findViewById(R.id.login_et_account)).setText("zhangsan");
		main.findViewById(R.id.login_btn_login).performClick();
		assertEquals(main.getString(R.string.login_pwd_cannot_empty), ShadowToast.getTextOfLatestToast());
		LoginForm.login(main, "zhangsan", "abc12");
		assertEquals(main.getString(R.string.login_pwd_length), ShadowToast.getTextOfLatestToast());
		assertFalse(UserManager.getInstance().isLogin());
	}

	@Test
	public void personalLoginKeepsUserRemembersAccountAndShowsMyPage() throws Exception {
		// A personal login keeps the user, sets the turn URL to the My page, remembers the account
		// under name_memory_acc and closes the drawer.
		LoginForm.login(main, "zhangsan", "abc123");
		UserManager user = UserManager.getInstance();
		assertTrue(user.isLogin());
		assertEquals("张三", user.getUserInfo().getUserName());
		assertEquals(ServiceUrlManager.getServiceAbsUrl("page/05/0503/main.html"), user.getTurnURL());
		assertEquals("zhangsan", SharedPreferenceUtil.getInfoFromShared("name_memory_acc"));
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));
		assertTrue(main.getCurrentFragment() instanceof MyFragment);
	}

	@Test
	public void wrongPasswordShowsServerMessage() throws Exception {
		// The toast shows the server's message text as sent, and the user stays logged out.
		LoginForm.login(main, "zhangsan", "abc124");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(UserManager.getInstance().isLogin());
	}

	@Test
	public void brokerSwitchLogsInToBrokerCentre() throws Exception {
		// The switch image selects the broker login; the broker label takes the highlight colour,
		// and the login that follows gets user type 01 and the broker centre page.
		main.findViewById(R.id.userChangeImageView).performClick();
		assertEquals(main.getResources().getColor(R.color.user_login_papper),
				((TextView) main.findViewById(R.id.jingjirenTv)).getCurrentTextColor());
		LoginForm.login(main, "lisi", "xyz789");
		assertEquals("01", UserManager.getInstance().getUserType());
		assertEquals(ServiceUrlManager.getServiceAbsUrl("page/middleman_center/00/main.html"),
				UserManager.getInstance().getTurnURL());
	}

	@Test
	public void registerOpensRegisterPage() throws Exception {
		// Register closes the drawer and opens a WebViewFragment whose URL argument is the
		// register page.
		main.findViewById(R.id.login_btn_regist).performClick();
		AppRun.settle(300);
		AppRun.slide(drawer);
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));
		WebViewFragment page = (WebViewFragment) main.getCurrentFragment();
		assertEquals(ServiceUrlManager.getServiceAbsUrl("page/regist/main.html"), page.getArguments().getString("URL"));
	}
}
