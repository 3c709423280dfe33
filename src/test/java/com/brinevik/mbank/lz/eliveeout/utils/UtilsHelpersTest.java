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
import java.math.BigInteger;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UtilsHelpersTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void alertDialogButtonsCallTheirOwnListeners() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		final List<Integer> clicks = new ArrayList<Integer>();
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				clicks.add(which);
			}
		};
		MyAlertDialog dialog = new MyAlertDialog.Builder(activity).setTitle("提示").setMessage("确认退出？")
				.setPositiveButton("确定", listener).setNegativeButton("取消", listener).create();
		dialog.show();
		TextView positive = (TextView) dialog.findViewById(R.id.positiveBtn);
		TextView negative = (TextView) dialog.findViewById(R.id.nagetiveBtn);
		assertEquals("确定", positive.getText().toString());
		assertEquals("取消", negative.getText().toString());
		assertNotNull(positive.getTypeface());
		positive.performClick();
		negative.performClick();
		assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), clicks);
	}

	@Test
	public void aes256MatchesStandardAesEcbHex() throws Exception {
		// what the server makes: AES-256/ECB/PKCS7 (PKCS5 in Java's names), hex
		Cipher standard = Cipher.getInstance("AES/ECB/PKCS5Padding", "SunJCE");
		standard.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AESCoder.getIV().getBytes(), "AES"));
		byte[] cipher = standard.doFinal("var a = 1;".getBytes());
		String hex = String.format("%0" + cipher.length * 2 + "x", new BigInteger(1, cipher));

		AES256EncryptUtil aes = AES256EncryptUtil.getInstance(AESCoder.getIV());
		InputStream plain = aes.decrypt(new ByteArrayInputStream(hex.getBytes()));
		assertEquals("var a = 1;", new Scanner(plain).useDelimiter("\\A").next());
		assertEquals(hex, aes.encrypt("var a = 1;"));
	}

	@Test
	public void animationToolRunsTheEffectItWasGiven() {
		Activity from = Robolectric.setupActivity(Activity.class);
		final List<String> calls = new ArrayList<String>();
		ActivityAnimationTool.init(new WaterEffect() {
			public void prepare(Activity currActivity) {
				calls.add("prepare");
			}

			public void animate(Activity destActivity, int showTime) {
				calls.add("animate " + showTime);
			}

			public void cancel() {
				calls.add("cancel");
			}

			public void clean(Activity destActivity) {
				calls.add("clean");
			}

			public void prepareAnimation(Activity destActivity) {
				calls.add("prepareAnimation");
			}
		});
		ActivityAnimationTool.startActivity(from, new Intent(from, MainActivity.class));
		ActivityAnimationTool.prepareAnimation(from);
		ActivityAnimationTool.animate(from, 300);
		ActivityAnimationTool.cancel(from);
		assertEquals(MainActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Arrays.asList("prepare", "prepareAnimation", "animate 300", "cancel", "clean"), calls);
	}

	@Test
	public void resourceManagerMapsEachUri() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		WebResourceList list = new Gson().fromJson("{\"dataList\":[{\"uri\":\"js/a.js\"},{\"uri\":\"css/b.css\"}]}",
				WebResourceList.class);
		WebResourceManager.newInstance(new WebResourceLoader(activity), list);
		assertSame(list.getDataList().get(1), WebResourceManager.getInstance().getUrlMap().get("css/b.css"));
	}

	@Test
	public void cacheFilterPicksFilesByPrefix() throws Exception {
		for (String name : new String[] { "page_1.html", "page_2.html", "img_1.png" }) {
			dir.newFile(name);
		}
		String[] cached = dir.getRoot().list(new CacheFilter("page_"));
		Arrays.sort(cached);
		assertEquals(Arrays.asList("page_1.html", "page_2.html"), Arrays.asList(cached));
	}

	@Test
	public void webClientHandsCookiesOnAndSendsHomeAfterAnError() {
		YTFragmentActivity activity = Robolectric.buildActivity(YTFragmentActivity.class).setup().get();
		WebView web = new WebView(activity);
		BasicClientCookie session = new BasicClientCookie("JSESSIONID", "s1");
		session.setPath("/");
		Constans.WEB_ROOT = "http://localhost/";
		BankWebViewClient client = new BankWebViewClient(activity, new NativePlugin(activity, web),
				Arrays.<Cookie>asList(session));
		assertTrue(CookieManager.getInstance().getCookie(Constans.WEB_ROOT).contains("JSESSIONID=s1"));

		client.onPageStarted(web, "http://localhost/page/a.html", null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing()); // wait panel
		client.onPageFinished(web, "http://localhost/page/a.html");
		client.onReceivedError(web, -2, "host lookup", "http://localhost/page/a.html");
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("通讯异常，请检查您的网络设置是否正常！", shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
