/*
 * Checks the server settings screen, which is reached from the settings row of the login form and
 * built by Robolectric from the intent that click started. The tests fill the fields from presets
 * and save a configuration. They then confirm that SplashActivity restores the saved values into
 * the static Constans fields. They also toggle and clear the cache of UrlReqInterceptor. The
 * interceptor is kept in a static instance field, so forgetInterceptor nulls it by reflection in
 * tearDown and wherever a restart is imitated.
 */
package com.brinevik.mbank.lz.eliveeout.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.brinevik.mbank.lz.eliveeout.AppRun;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.android.view.LoginForm;
import com.brinevik.mbank.lz.eliveeout.consts.Constans;
import com.brinevik.mbank.lz.eliveeout.utils.FileTool;
import com.brinevik.mbank.lz.eliveeout.utils.webview.UrlReqInterceptor;
import com.brinevik.service.ServiceUrlManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SetIpActivityTest {

	private final AppRun run = new AppRun();
	private SetIpActivity set;

	@Before
	public void setUp() throws Exception {
		MainActivity main = run.start();
		// the settings row of the login menu opens the screen
		LoginForm.open(main);
		main.findViewById(R.id.login_ll_personal_setting).performClick();
		// Building SetIpActivity from the intent the settings click fired gives the screen the
		// same extras a real launch would carry.
		set = Robolectric.buildActivity(SetIpActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		// Clearing the static instance here keeps a later test from meeting an interceptor that
		// still holds this test's cache policy.
		forgetInterceptor();
		run.stop();
	}

	// the interceptor is made once per process: a restart makes it anew
	private static void forgetInterceptor() throws Exception {
		// Field.set with a null target works because the field is static; the next getInstance
		// then finds nothing stored and builds a new interceptor.
		Field instance = UrlReqInterceptor.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private EditText field(int id) {
		return (EditText) set.findViewById(id);
	}

	@Test
	public void presetsFillTheFields() {
		// Buttons and expected strings pair by index. The assert joins address, port and service
		// as address:port/service, so every preset must also fill the service field with "ezex".
		int[] presets = { R.id.ceshi_txt, R.id.shiyyunxin_txt, R.id.shengchan_txt, R.id.nei_ceshi_txt };
		String[] expected = { "203.0.113.10:8067", "mobile.bank.example:8067", "mobile.bank.example:8077",
				"203.0.113.12:8012" };
		for (int i = 0; i < presets.length; i++) {
			set.findViewById(presets[i]).performClick();
			assertEquals(expected[i] + "/ezex", field(R.id.setting_et_address).getText() + ":"
					+ field(R.id.setting_et_port).getText() + "/" + field(R.id.setting_et_service).getText());
		}
	}

	@Test
	public void updateSavesSettingsThatHoldAfterRestart() {
		((ToggleButton) set.findViewById(R.id.setting_tb_http)).setChecked(true);
		((CheckBox) set.findViewById(R.id.setting_cb_demo)).setChecked(true);
		int[] ids = { R.id.setting_et_address, R.id.setting_et_port, R.id.setting_et_service,
				R.id.setting_et_netres_address, R.id.setting_et_srvres_address };
		// Values pair with ids by index. The address, port and service come back after the restart
		// as localhost:8443/bank, and the two resource addresses come back unchanged.
		String[] values = { "localhost", "8443", "bank", "https://localhost/net", "https://localhost/srv" };
		for (int i = 0; i < ids.length; i++)
			field(ids[i]).setText(values[i]);
		set.findViewById(R.id.setting_bt_update).performClick();
		assertEquals(set.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());

		// a new start: the fields hold their defaults until the splash reads the stored settings
		Constans.isDemo = false;
		// Blanking these statics imitates a new process, so anything they hold after
		// SplashActivity starts must come from what the update stored.
		Constans.SERVICE_PROTOCOL = "http";
		Constans.SERVICE_ADDRESS = Constans.SERVICE_PORT = Constans.SERVICE_NAME = "";
		Constans.NET_RES_ADDRESS = Constans.SERV_RES_ADDRESS = "";
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertTrue(Constans.isDemo);
		// The fields were blanked with http, and the http toggle was checked before saving, so
		// https here shows that the toggle's state was stored and read back.
		assertEquals("https://localhost:8443/bank", Constans.SERVICE_PROTOCOL + "://" + Constans.SERVICE_ADDRESS
				+ ":" + Constans.SERVICE_PORT + "/" + Constans.SERVICE_NAME);
		// With demo mode stored as on, the service base URL is expected to be Constans.LOCAL_PATH
		// rather than the configured server.
		assertEquals(Constans.LOCAL_PATH, ServiceUrlManager.getServiceBaseUrl());
		assertEquals("https://localhost/net https://localhost/srv", Constans.NET_RES_ADDRESS + " "
				+ Constans.SERV_RES_ADDRESS);
	}

	@Test
	public void cacheSwitchHoldsAfterRestart() throws Exception {
		// One click turns caching off. The second getInstance follows forgetInterceptor, so it
		// builds a new interceptor, and NO there means the policy was persisted rather than only
		// held in memory.
		set.findViewById(R.id.personal_set_tb_cachetoggle).performClick();
		assertEquals(UrlReqInterceptor.CachePolicy.NO, UrlReqInterceptor.getInstance(set).getCachePolicy());
		forgetInterceptor();
		assertEquals(UrlReqInterceptor.CachePolicy.NO, UrlReqInterceptor.getInstance(set).getCachePolicy());
	}

	@Test
	public void clearCacheEmptiesWebResourcesAfterConfirming() throws Exception {
		// A file is made under the interceptor's cache path so that its removal can be observed.
		File res = new File(FileTool.getFileRoot(), UrlReqInterceptor.CACHE_PATH + "/a.js");
		res.getParentFile().mkdirs();
		assertTrue(res.createNewFile());
		set.findViewById(R.id.personal_set_btn_clearcache).performClick();
		// The click only asks for confirmation, so the file must still exist; it is expected gone
		// once the positive button is pressed and the main looper has idled.
		assertTrue(res.exists());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(res.exists());
		assertEquals(set.getString(R.string.Toast_text0), ShadowToast.getTextOfLatestToast());
	}
}
