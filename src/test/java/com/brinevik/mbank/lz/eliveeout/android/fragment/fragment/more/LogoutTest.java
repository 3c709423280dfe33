package com.brinevik.mbank.lz.eliveeout.android.fragment.fragment.more;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.brinevik.mbank.lz.eliveeout.AppRun;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.android.activity.MainActivity;
import com.brinevik.mbank.lz.eliveeout.android.view.LoginForm;
import com.brinevik.mbank.lz.eliveeout.utils.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

	private final AppRun run = new AppRun();
	private MainActivity main;

	@After
	public void tearDown() {
		UserManager.getInstance().loginOut(main, true);
		run.stop();
	}

	@Test
	public void logoutClearsUserAndSideMenuTakesANewLogin() throws Exception {
		main = run.start();
		LoginForm.open(main);
		LoginForm.login(main, "zhangsan", "abc123");
		assertTrue(UserManager.getInstance().isLogin());

		main.findViewById(R.id.rbTabMore).performClick();
		AppRun.settle(200);
		main.findViewById(R.id.loginout_btn).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle(200);
		assertFalse(UserManager.getInstance().isLogin());
		View menu = main.findViewById(R.id.main_side_menu);
		assertNotNull(menu.findViewById(R.id.login_btn_login));

		// the same form signs in again: the emptied password field is typed afresh
		LoginForm.open(main);
		LoginForm.login(main, "zhangsan", "abc123");
		assertTrue(UserManager.getInstance().isLogin());
	}
}
