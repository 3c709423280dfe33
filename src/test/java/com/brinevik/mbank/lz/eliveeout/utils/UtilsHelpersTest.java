/*
 * Exercises several app helpers under Robolectric: the custom alert dialog's buttons and key
 * listener, the AES hex encryptor checked against a plain JCE cipher, the activity animation tool
 * driving a recording effect, the web resource manager's URI map with the cache-file filter, and
 * the bank WebView client's cookie, wait-panel and error handling. Callbacks and proxies append
 * what they receive to heard, so each assertion checks the whole sequence of calls in order. Some
 * tests set static state, such as Constans.WEB_ROOT and the resource manager's shared instance,
 * and that state stays set after the test ends.
 */
package com.brinevik.mbank.lz.eliveeout.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.brinevik.android.activity.YTFragmentActivity;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.android.activity.MainActivity;
import com.brinevik.mbank.lz.eliveeout.android.plugin.NativePlugin;
import com.brinevik.mbank.lz.eliveeout.consts.Constans;
import com.brinevik.mbank.lz.eliveeout.utils.webres.WebResourceLoader;
import com.brinevik.mbank.lz.eliveeout.utils.webres.WebResourceManager;
import com.brinevik.mbank.lz.eliveeout.utils.webres.entity.WebResourceList;
import com.brinevik.mbank.lz.eliveeout.utils.webview.BankWebViewClient;
import com.brinevik.mbank.lz.eliveeout.utils.webview.CacheFilter;
import com.brinevik.mbank.util.security.AESCoder;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UtilsHelpersTest {

	/**
	 * Collects what listeners and proxies receive. JUnit builds a new test instance for every test
	 * method, so the list is empty at the start of each test.
	 */
	private final List<Object> heard = new ArrayList<Object>();

	@Test
	public void alertDialogButtonsCallTheirOwnListeners() {
		// One listener serves both buttons, so only the recorded which value tells the clicks
		// apart: BUTTON_POSITIVE for the first click and BUTTON_NEGATIVE for the second.
		DialogInterface.OnClickListener listener = (dialog, which) -> heard.add(which);
		MyAlertDialog dialog = new MyAlertDialog.Builder(Robolectric.setupActivity(Activity.class)).setTitle("提示")
				.setPositiveButton("确定", listener).setNegativeButton("取消", listener).create();
		TextView positive = (TextView) dialog.findViewById(R.id.positiveBtn);
		TextView negative = (TextView) dialog.findViewById(R.id.nagetiveBtn);
		// Joining both labels checks in one assertion that each button got the text passed to its
		// own setter.
		assertEquals("确定取消", positive.getText().toString() + negative.getText());
		assertNotNull(positive.getTypeface());
		positive.performClick();
		negative.performClick();
		assertEquals(Arrays.<Object>asList(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), heard);

		// heard still holds the two button values from the first dialog, so the expected list
		// below extends that sequence instead of starting over.
		MyAlertDialog keyed = new MyAlertDialog.Builder(Robolectric.setupActivity(Activity.class)).setOnKeyListener("确定",
				(d, keyCode, event) -> heard.add(keyCode)).create();
		keyed.show();
		// Sending BACK to the shown dialog makes the key listener record KEYCODE_BACK as the third
		// entry.
		keyed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Arrays.<Object>asList(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
				KeyEvent.KEYCODE_BACK), heard);
	}

	@Test
	public void aes256MatchesTheServersAesEcbHex() throws Exception {
		// Builds the reference ciphertext with the JDK's own provider: AES in ECB mode with PKCS5
		// padding, keyed by the bytes of the string AESCoder.getIV() returns, written as two
		// lowercase hex digits per byte. AES needs those key bytes to be 16, 24 or 32 long, or
		// init throws. The six-byte "var a;" pads to one 16-byte block, which gives 32 hex
		// characters.
		Cipher standard = Cipher.getInstance("AES/ECB/PKCS5Padding", "SunJCE");
		standard.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AESCoder.getIV().getBytes(), "AES"));
		StringBuilder hex = new StringBuilder();
		for (byte b : standard.doFinal("var a;".getBytes()))
			hex.append(String.format("%02x", b));

		// The helper gets the same string as its key. decrypt takes the hex text as a stream and
		// must give back the plaintext, and encrypt must reproduce the reference hex exactly,
		// lowercase included.
		AES256EncryptUtil aes = AES256EncryptUtil.getInstance(AESCoder.getIV());
		assertEquals("var a;", new Scanner(aes.decrypt(new ByteArrayInputStream(hex.toString().getBytes()))).nextLine());
		assertEquals(hex.toString(), aes.encrypt("var a;"));
	}

	@Test
	public void animationToolRunsTheEffectHandedIn() {
		Activity from = Robolectric.setupActivity(Activity.class);
		// The proxy records each called method's name and returns null. A proxy that returns null
		// for a method with a primitive return type throws NullPointerException, so the effect
		// methods reached here must not return primitives.
		ActivityAnimationTool.init((WaterEffect) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { WaterEffect.class }, (proxy, method, args) -> {
					heard.add(method.getName());
					return null;
				}));
		// Across startActivity, animate and cancel, the effect must see prepare, animate, cancel
		// and clean in that order. The launch itself goes through the activity and is checked
		// through its shadow's next started intent.
		ActivityAnimationTool.startActivity(from, new Intent(from, MainActivity.class));
		ActivityAnimationTool.animate(from, 300);
		ActivityAnimationTool.cancel(from);
		assertEquals(MainActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Arrays.<Object>asList("prepare", "animate", "cancel", "clean"), heard);
	}

	@Test
	public void resourceManagerMapsEachUriAndCacheFilterPicksByPrefix() throws Exception {
		// Gson's fromJson reads leniently, which lets this single-quoted JSON parse into a list of
		// two entries.
		WebResourceList list = new Gson().fromJson("{'dataList':[{'uri':'js/a.js'},{'uri':'css/b.css'}]}", WebResourceList.class);
		Activity activity = Robolectric.setupActivity(Activity.class);
		// newInstance sets the shared instance that getInstance returns. Its URL map is keyed by
		// each entry's uri and holds the entry objects themselves, which assertSame checks for the
		// second entry.
		WebResourceManager.newInstance(new WebResourceLoader(activity), list);
		assertSame(list.getDataList().get(1), WebResourceManager.getInstance().getUrlMap().get("css/b.css"));

		File dir = activity.getCacheDir();
		new File(dir, "page_1.html").createNewFile();
		new File(dir, "img_1.png").createNewFile();
		// Of the two files in the cache directory, the filter built with "page_" accepts
		// page_1.html and rejects img_1.png, so the listing holds exactly one name.
		assertEquals("[page_1.html]", Arrays.toString(dir.list(new CacheFilter("page_"))));
	}

	@Test
	public void webClientHandsCookiesOnAndSendsHomeAfterAnError() {
		YTFragmentActivity activity = Robolectric.buildActivity(YTFragmentActivity.class).setup().get();
		WebView web = new WebView(activity);
		BasicClientCookie session = new BasicClientCookie("JSESSIONID", "s1");
		session.setPath("/");
		// The cookies are stored for WEB_ROOT, and the assertion reads them back for the same
		// address, so this static field must be set before the client is built. It stays set after
		// the test.
		Constans.WEB_ROOT = "http://localhost/";
		BankWebViewClient client = new BankWebViewClient(activity, new NativePlugin(activity, web), Arrays.<Cookie>asList(session));
		assertTrue(CookieManager.getInstance().getCookie(Constans.WEB_ROOT).contains("JSESSIONID=s1"));

		// Starting a load shows the wait panel as the latest dialog. The page then finishes before
		// the error, so the dialog read next is the error alert.
		client.onPageStarted(web, "http://localhost/a.html", null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing()); // wait panel
		client.onPageFinished(web, "http://localhost/a.html");
		// -2 is WebViewClient.ERROR_HOST_LOOKUP. The client answers it with an alert that asks the
		// user to check the network settings.
		client.onReceivedError(web, -2, "host lookup", "http://localhost/a.html");
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("通讯异常，请检查您的网络设置是否正常！", shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The main looper is idled after the click so that any work the click posts has run before
		// the test checks that MainActivity was started and this activity is finishing.
		ShadowLooper.idleMainLooper();
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
