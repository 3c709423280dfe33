/*
 * Tests APPRestClient beyond plain posts: which certificates it trusts over HTTPS, the update
 * checks, the captcha download, the content type and cookie each kind of request carries, and
 * cancelling by context. Most tests run a JDK HTTP server on a free loopback port and stop it in
 * finally. await runs the Robolectric main looper for at most 20 seconds, and get reduces a
 * request to its HTTP status. A trust choice stays in effect between calls, so the certificate
 * test's expectations depend on the order of its steps.
 */
package com.brinevik.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Build;

import com.brinevik.mbank.lz.eliveeout.android.entity.UpdateVersion;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import localserver.LocalBankServer;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NetworkExtrasTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static void await(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertTrue("no reply", done.getAsBoolean());
	}

	/** The status of a GET through the app's client, 0 when the connection failed. */
	private static int get(String url) throws InterruptedException {
		// -1 means no answer yet, so await ends on any reply. A connection that fails reports 0,
		// which the HTTPS checks read as a rejected certificate.
		final int[] status = { -1 };
		APPRestClient.get(url, null, statusTo(status));
		await(() -> status[0] >= 0);
		return status[0];
	}

	/**
	 * Both callbacks copy the status, so a success and a failure end a wait in the same way.
	 */
	private static AsyncHttpResponseHandler statusTo(final int[] status) {
		return new AsyncHttpResponseHandler() {
			public void onSuccess(int code, Header[] headers, byte[] body) {
				status[0] = code;
			}

			public void onFailure(int code, Header[] headers, byte[] body, Throwable error) {
				status[0] = code;
			}
		};
	}

	@Test
	public void trustsTheAssetCertificateOrThePlatformsOnes() throws Exception {
		// a server with the self-signed certificate of the asset local_server.cer
		KeyStore keys = KeyStore.getInstance("PKCS12");
		keys.load(getClass().getResourceAsStream("local_server.p12"), "changeit".toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "changeit".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		// Only the server side needs a key. Null trust managers and a null random source leave the
		// JDK defaults in place.
		tls.init(kmf.getKeyManagers(), null, null);
		// Port 0 lets the system pick a free port, which is read back into the URL below.
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/", ex -> {
			ex.getResponseHeaders().add("Connection", "close"); // each check makes a new handshake
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		server.start();
		String url = "https://127.0.0.1:" + server.getAddress().getPort() + "/";
		try {
			// Before any trust setting, the self-signed certificate is rejected, so the handshake
			// fails and the status is 0.
			assertEquals(0, get(url));
			APPRestClient.setTrustSingleCertificate(app, "local_server.cer");
			assertEquals(200, get(url));
			APPRestClient.setTrustCertificateList(app, Arrays.asList("fonts/LICENSE-DejaVu.txt"));
			assertEquals(0, get(url));
			// A list trusts the server once any entry matches. The entry that is not the server's
			// certificate does not keep the other one from counting.
			APPRestClient.setTrustCertificateList(app, Arrays.asList("fonts/LICENSE-DejaVu.txt", "local_server.cer"));
			assertEquals(200, get(url));
			APPRestClient.setTrustCertificateList(app, Arrays.asList("fonts/LICENSE-DejaVu.txt"));
			// The list set just before does not carry over once the defaults are chosen, so the
			// status is 0 again.
			APPRestClient.setTrustDefaultCertificate();
			assertEquals(0, get(url));
			// the update checks and API 10 and below verify as the platform does too
			final int[] byParams = { -1 }, byString = { -1 };
			// Both forms start before a single wait, so they are in flight together. The wait ends
			// only when each one has a status.
			APPRestClient.appUpdate(url, new YTRequestParams(0), statusTo(byParams), null);
			APPRestClient.appUpdate(url, "{}", statusTo(byString), null);
			await(() -> byParams[0] >= 0 && byString[0] >= 0);
			// Joining the two statuses into one string shows both of them in a failing assertion.
			assertEquals("0 0", byParams[0] + " " + byString[0]);
			int sdk = Build.VERSION.SDK_INT;
			// SDK_INT is forced to 10 only around the set call and restored right after. The
			// single-certificate choice made that way still leaves the server untrusted, so the
			// next get is 0.
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 10);
			APPRestClient.setTrustSingleCertificate(app, "local_server.cer");
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
			assertEquals(0, get(url));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void appUpdateAndCheckCodeReachTheirCallbacks() throws Exception {
		LocalBankServer server = new LocalBankServer();
		server.start();
		server.pointApp(app);
		try {
			final UpdateVersion[] version = new UpdateVersion[1];
			// appUpdate also delivers through an APPResponseHandler, parsed into UpdateVersion.
			// onFailure does nothing here, so a failure shows up only as the 20-second timeout.
			APPRestClient.appUpdate(ServiceUrlManager.getServiceAbsUrl("ezex/checkVersion.do"), new YTRequestParams(0),
					new APPResponseHandler<UpdateVersion>(UpdateVersion.class) {
						public void onSuccess(UpdateVersion result) {
							version[0] = result;
						}

						public void onFailure(String errorCode, String errorMsg) {
						}
					}, null);
			await(() -> version[0] != null);
			assertEquals("1.0.1", version[0].getNEW_VER());

			final Object[] got = new Object[2];
			// The downloader is shared. On success it hands back the requested URL and the decoded
			// Bitmap, and on failure only the error text, so comparing got[0] with the URL tells
			// the two paths apart.
			CheckCodeDownLoader.sharedCheckCodeDownLoader().downloadCheckCode(
					ServiceUrlManager.getServiceAbsUrl("common/ImageCode.do"),
					new CheckCodeDownLoader.CheckCodeDownLoaderCallback() {
						public void onSuccess(String requestURL, Bitmap bitmap) {
							got[0] = requestURL;
							got[1] = bitmap;
						}

						public void onFailure(String requestURL, int errorNo, String error) {
							got[0] = error;
						}
					});
			await(() -> got[0] != null);
			assertEquals(ServiceUrlManager.getServiceAbsUrl("common/ImageCode.do"), got[0]);
			assertNotNull(got[1]);
		} finally {
			server.stop();
		}
	}

	@Test
	public void postsCarryTheirContentTypeAndTheCaptchaTheSessionCookie() throws Exception {
		final Map<String, String> seen = new ConcurrentHashMap<String, String>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// The body is read in full before the reply. A POST stores its Content-Type, keyed by
			// path, and any other method stores its Cookie header. Adding "" turns a missing
			// header into the text "null", because ConcurrentHashMap rejects null values.
			ex.getRequestBody().readAllBytes();
			seen.put(ex.getRequestURI().getPath(), ex.getRequestHeaders().getFirst(
					ex.getRequestMethod().equals("POST") ? "Content-Type" : "Cookie") + "");
			// Every reply sets SID, so the posts give the client a cookie that the later non-POST
			// captcha request is expected to send back.
			ex.getResponseHeaders().add("Set-Cookie", "SID=s1; Path=/");
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			final int[] answered = { 0 };
			AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
				public void onSuccess(int code, Header[] headers, byte[] body) {
					answered[0]++;
				}

				public void onFailure(int code, Header[] headers, byte[] body, Throwable error) {
				}
			};
			// A YTRequestParams post is expected to go out as application/json, while the string
			// form keeps the type it is given.
			APPRestClient.post(url + "/json", new YTRequestParams(0), handler);
			APPRestClient.post(url + "/form", "a=1", "application/x-www-form-urlencoded", handler);
			// answered counts only successes, so both posts have to succeed for the wait to end.
			await(() -> answered[0] == 2);
			assertEquals("application/json", seen.get("/json"));
			assertEquals("application/x-www-form-urlencoded", seen.get("/form"));
			// The callback is null because the test only checks what the server received.
			CheckCodeDownLoader.sharedCheckCodeDownLoader().downloadCheckCode(url + "/code", null);
			await(() -> seen.containsKey("/code"));
			assertTrue(seen.get("/code").contains("SID=s1"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void cancelRequestsStopsTheRequestsOfAContext() throws Exception {
		// a server that takes the request and never answers
		ServerSocket silent = new ServerSocket(0);
		try {
			final String[] got = new String[1];
			// This overload takes app as the context, and cancelRequests uses that context to find
			// the request.
			APPRestClient.post(app, "http://127.0.0.1:" + silent.getLocalPort() + "/x", "{}",
					new AsyncHttpResponseHandler() {
						public void onSuccess(int code, Header[] headers, byte[] body) {
							got[0] = "success";
						}

						public void onFailure(int code, Header[] headers, byte[] body, Throwable error) {
							got[0] = "failure";
						}

						public void onCancel() {
							got[0] = "cancel";
						}
					});
			// Blocks until the client connects, so the request is in flight before the cancel.
			silent.accept();
			APPRestClient.cancelRequests(app);
			await(() -> got[0] != null);
			// The cancel must end in onCancel, not in onSuccess or in onFailure from the dropped
			// connection.
			assertEquals("cancel", got[0]);
		} finally {
			silent.close();
		}
	}
}
