/*
 * Runs the WebView request interceptor against a local HTTP server under each cache policy. The
 * server counts requests and answers "A1", or the AES hex of a script for paths containing
 * "encrypt", so the counter shows when a response came from disk instead of the network. Cached
 * files sit under FileTool's root in YTBank/cache/res, named by the md5 of the full URL. The
 * interceptor is a singleton, so the policy set here outlasts the test, and the finally block sets
 * it back to PART.
 */
package com.brinevik.mbank.lz.eliveeout.utils.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.brinevik.mbank.lz.eliveeout.android.plugin.NativePlugin;
import com.brinevik.mbank.lz.eliveeout.utils.AES256EncryptUtil;
import com.brinevik.mbank.lz.eliveeout.utils.FileTool;
import com.brinevik.mbank.lz.eliveeout.utils.webview.UrlReqInterceptor.CachePolicy;
import com.brinevik.mbank.util.security.AESCoder;
import com.brinevik.utils.Md5Util;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class UrlReqInterceptorTest {

	private final AtomicInteger fetched = new AtomicInteger();

	/**
	 * Returns a response body as a string, or null when the interceptor let the request through.
	 */
	private static String body(WebResourceResponse r) throws Exception {
		return r == null ? null : new String(r.getData().readAllBytes());
	}

	/**
	 * The md5 covers the whole URL, query included, so b.js?v=1 and b.js?v=2 map to different
	 * files. Every file checked here uses the .js suffix.
	 */
	private static File cached(String url) {
		return new File(FileTool.getFileRoot() + "/YTBank/cache/res/" + Md5Util.byte2MD5(url.getBytes()) + ".js");
	}

	@Test
	public void eachPolicyCachesChecksDecryptsAndClears() throws Exception {
		String secret = AES256EncryptUtil.getInstance(AESCoder.getIV()).encrypt("var s=1;");
		// Port 0 lets the system pick a free port, which is read back when root is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			fetched.incrementAndGet();
			byte[] b = (ex.getRequestURI().getPath().contains("encrypt") ? secret : "A1").getBytes();
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		String root = "http://127.0.0.1:" + server.getAddress().getPort() + "/r/";
		Activity act = Robolectric.setupActivity(Activity.class);
		WebView web = new WebView(act);
		UrlReqInterceptor cache = UrlReqInterceptor.getInstance(act);
		// Registering the interceptor through YTWebViewManage installs it behind the WebView's
		// client, so the first requests reach it through shouldInterceptRequest, as a page's
		// requests would.
		new YTWebViewManage(act, web, new NativePlugin(act, web)).setUrlInterceptor(cache);
		try {
			// ALL, as the page's WebView asks for it: fetched once, then read back while its md5 matches the database
			cache.setCachePolicy(CachePolicy.ALL);
			for (int i = 0; i < 2; i++)
				assertEquals("A1", body(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request(root + "a.js"))));
			// The interceptor returns null for balance.do and does not fetch it, so after a.js has
			// been asked for twice the counter is still 1.
			assertNull(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request(root + "balance.do")));
			assertEquals(1, fetched.get());
			// Overwriting the cached file with one byte makes its md5 differ from the stored one,
			// so the next intercept fetches the file again and the count becomes 2.
			new FileOutputStream(cached(root + "a.js")).write('Z');
			assertEquals("A1", body(cache.intercept(null, root + "a.js")));
			assertEquals(2, fetched.get());

			cache.setCachePolicy(CachePolicy.PART);
			// Under PART, p.html passes through while b.js is cached, and asking for v=2 replaces
			// the v=1 entry.
			assertNull(cache.intercept(null, root + "p.html"));
			assertEquals("A1", body(cache.intercept(null, root + "b.js?v=1")));
			assertEquals("A1", body(cache.intercept(null, root + "b.js?v=2")));
			assertFalse(cached(root + "b.js?v=1").exists()); // the old version's file is dropped
			assertTrue(cached(root + "b.js?v=2").exists());

			cache.setCachePolicy(CachePolicy.NO);
			// Under NO, c.js passes through, while the encrypt path is still intercepted and its
			// hex body is decrypted into the plain script.
			assertNull(cache.intercept(null, root + "c.js"));
			assertEquals("var s=1;", body(cache.intercept(null, root + "s.encrypt.js")));

			cache.setCachePolicy(CachePolicy.READ_ONLY);
			assertTrue(body(cache.intercept(null, "file:///android_asset/fonts/LICENSE-DejaVu.txt")).contains("DejaVu"));

			// clearCache reports success and leaves the res directory empty.
			assertTrue(cache.clearCache());
			assertEquals(0, cached(root + "a.js").getParentFile().list().length);
		} finally {
			server.stop(0);
			cache.setCachePolicy(CachePolicy.PART);
		}
	}

	/**
	 * Builds a GET request for the URL with no headers that is not for the main frame, not a
	 * redirect and has no gesture.
	 */
	private static WebResourceRequest request(String url) {
		return new WebResourceRequest() {
			public Uri getUrl() {
				return Uri.parse(url);
			}

			public boolean isForMainFrame() {
				return false;
			}

			public boolean isRedirect() {
				return false;
			}

			public boolean hasGesture() {
				return false;
			}

			public String getMethod() {
				return "GET";
			}

			public Map<String, String> getRequestHeaders() {
				return Collections.emptyMap();
			}
		};
	}
}
