/*
 * Tests the More tab, with the activity from AppRun started inside each test. It covers the about
 * link, which starts ContactUsActivity, and the version check, whose dialog opens the download
 * page and finishes the activity. It checks that the clear-cache dialog deletes the cached home
 * data only on the positive button. It also checks logout, after which the side menu again holds
 * the login form and a second login succeeds.
 */
package com.brinevik.mbank.lz.eliveeout.android.fragment.fragment.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;
import android.view.View;

import com.brinevik.mbank.lz.eliveeout.AppRun;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.android.activity.ContactUsActivity;
import com.brinevik.mbank.lz.eliveeout.android.activity.MainActivity;
import com.brinevik.mbank.lz.eliveeout.android.view.LoginForm;
import com.brinevik.mbank.lz.eliveeout.utils.SharedPreferenceUtil;
import com.brinevik.mbank.lz.eliveeout.utils.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

	private final AppRun run = new AppRun();
	private MainActivity main;

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void aboutUsAndCheckVersionOfferTheNewVersion() throws Exception {
		main = run.start();
		main.findViewById(R.id.rbTabMore).performClick();
		AppRun.settle(200);
		main.findViewById(R.id.aboutUsTv).performClick();
		assertEquals(ContactUsActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// the server offers 1.0.1 to this 1.0.0: the dialog shows what it brings, OK opens its page
		main.findViewById(R.id.checkversionTv).performClick();
		// The latest dialog is the update prompt, and its message must match the change list line
		// for line, joined by a newline.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("1.修复已知问题\n2.优化首页加载速度",
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle(100);
		// OK starts an ACTION_VIEW intent for the download page under the server's base URL and
		// leaves the activity finishing.
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(run.server.getBaseUrl() + "/page/download/main.html", page.getDataString());
		assertTrue(main.isFinishing());
	}

	@Test
	public void clearCacheOnlyWhenConfirmed() throws Exception {
		main = run.start();
		main.findViewById(R.id.rbTabMore).performClick();
		AppRun.settle(200);
		SharedPreferenceUtil.setInfoToShared("SAVE_HOMEPAGE_DATA_1", "{}");
		main.findViewById(R.id.clearCacheTv).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The negative button must leave the stored home data in place; only the positive one
		// removes the key, after which reading it gives null.
		AppRun.settle(100);
		assertEquals("{}", SharedPreferenceUtil.getInfoFromShared("SAVE_HOMEPAGE_DATA_1"));
		main.findViewById(R.id.clearCacheTv).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle(100);
		assertEquals(null, SharedPreferenceUtil.getInfoFromShared("SAVE_HOMEPAGE_DATA_1"));
	}

	@Test
	public void logoutClearsUserAndSideMenuTakesANewLogin() throws Exception {
		main = run.start();
		LoginForm.open(main);
		// The remember box and the userChangeImageView tap are set before the first login; the
		// second login is later expected to give user type "01".
		main.findViewById(R.id.login_cb_remember_acc).performClick();
		main.findViewById(R.id.userChangeImageView).performClick();
		LoginForm.login(main, "lisi", "xyz789");
		assertTrue(UserManager.getInstance().isLogin());

		main.findViewById(R.id.rbTabMore).performClick();
		AppRun.settle(200);
		main.findViewById(R.id.loginout_btn).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Logout asks first; after the positive button the user is logged out and the side menu is
		// rebuilt.
		AppRun.settle(200);
		assertFalse(UserManager.getInstance().isLogin());
		// findViewById on the side menu finds the login button only if the login form is back
		// inside it.
		View menu = main.findViewById(R.id.main_side_menu);
		assertNotNull(menu.findViewById(R.id.login_btn_login));

		// the same form signs in again as a broker: the emptied password field is typed afresh
		LoginForm.open(main);
		LoginForm.login(main, "lisi", "xyz789");
		assertTrue(UserManager.getInstance().isLogin());
		assertEquals("01", UserManager.getInstance().getUserType());
	}
}
