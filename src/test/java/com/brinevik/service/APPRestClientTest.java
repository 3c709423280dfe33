/*
 * Runs APPRestClient posts end to end against a LocalBankServer that each test starts, points the
 * application at, and stops afterwards. The Reply handler records what APPResponseHandler
 * delivers. await waits for its finished flag by running the Robolectric main looper, where the
 * callbacks arrive. The tests cover a parsed success, a failure status with its message, a
 * transport error, the session cookie kept across posts, and the raw body given to a JS handler.
 */
package com.brinevik.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brinevik.mbank.lz.eliveeout.android.entity.RefeshSessionVo;
import com.brinevik.mbank.lz.eliveeout.android.entity.lilv.LilvVo;
import com.brinevik.mbank.lz.eliveeout.android.entity.login.LoginVo;

import java.util.function.BooleanSupplier;

import localserver.LocalBankServer;

import org.apache.http.cookie.Cookie;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** APPRestClient against the local stand-in server, which the app is pointed at through Constans. */
@RunWith(RobolectricTestRunner.class)
public class APPRestClientTest {

	private LocalBankServer server;

	@Before
	public void setUp() throws Exception {
		server = new LocalBankServer();
		server.start();
		// This runs before any test builds a URL, because every test calls
		// ServiceUrlManager.getServiceAbsUrl only after setUp.
		server.pointApp(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Keeps each callback in a plain field: result on success, code and msg on failure, and
	 * finished once onFinish has run. If finished is set while both result and code are null,
	 * neither callback came.
	 */
	private static class Reply<T> extends APPResponseHandler<T> {
		T result;
		String code, msg;
		boolean finished;

		Reply(Class<T> clazz) {
			super(clazz);
		}

		Reply(Class<T> clazz, String secretKey) {
			super(clazz, secretKey);
		}

		@Override
		public void onSuccess(T result) {
			this.result = result;
		}

		@Override
		public void onFailure(String errorCode, String errorMsg) {
			code = errorCode;
			msg = errorMsg;
		}

		@Override
		public void onFinish() {
			super.onFinish();
			finished = true;
		}
	}

	/**
	 * Waits up to 20 seconds. Each pass runs the queued main-looper tasks and then sleeps 10 ms so
	 * the network thread can get on. It fails with "no reply" if done is still false at the
	 * deadline.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertTrue("no reply", done.getAsBoolean());
	}

	private static YTRequestParams login(String loginNo, String pwd) {
		YTRequestParams params = new YTRequestParams(0);
		params.put("loginNo", loginNo);
		params.put("oldPwd", pwd);
		params.put("UserType", "02");
		return params;
	}

	@Test
	public void successIsParsedIntoEntity() throws Exception {
		Reply<LilvVo> reply = new Reply<LilvVo>(LilvVo.class);
		// This path keeps its leading slash while the other tests drop it, so both forms pass
		// through getServiceAbsUrl.
		APPRestClient.post(ServiceUrlManager.getServiceAbsUrl("/ezex/provident.do"), new YTRequestParams(0), reply);
		await(() -> reply.finished);
		assertNull(reply.code);
		assertEquals(0.049, reply.result.getCOM_LOAN_RATE(), 1e-9);
	}

	@Test
	public void failureStatusReachesOnFailureWithMsg() throws Exception {
		Reply<LoginVo> reply = new Reply<LoginVo>(LoginVo.class, "key");
		// With a wrong password, the failure status "0" and the server's message must reach
		// onFailure, and onSuccess must never run.
		APPRestClient.post(ServiceUrlManager.getServiceAbsUrl("login.do?"), login("zhangsan", "wrong1"), reply, "key");
		await(() -> reply.finished);
		assertNull(reply.result);
		assertEquals("0", reply.code);
		assertEquals("用户名或密码错误", reply.msg);
	}

	@Test
	public void transportErrorReachesOnFailure() throws Exception {
		String url = ServiceUrlManager.getServiceAbsUrl("ezex/provident.do");
		// The URL is built while the app still points at the running server. Posting after the
		// stop makes the connection fail, which the client reports to onFailure as code "-1".
		server.stop();
		// Cleared so tearDown does not stop the server a second time.
		server = null;
		Reply<LilvVo> reply = new Reply<LilvVo>(LilvVo.class);
		APPRestClient.post(url, new YTRequestParams(0), reply);
		await(() -> reply.finished);
		assertNull(reply.result);
		assertEquals("-1", reply.code);
	}

	@Test
	public void sessionCookieIsKeptAndListedAfterLogin() throws Exception {
		Reply<LoginVo> login = new Reply<LoginVo>(LoginVo.class);
		APPRestClient.post(ServiceUrlManager.getServiceAbsUrl("login.do?"), login("zhangsan", "abc123"), login);
		await(() -> login.finished);
		assertEquals("张三", login.result.getUserName());
		boolean listed = false;
		for (Cookie cookie : APPRestClient.getCookieList()) {
			listed |= cookie.getName().equals("JSESSIONID");
		}
		assertTrue(listed);

		// the kept cookie is sent back: the server knows the session
		Reply<RefeshSessionVo> refresh = new Reply<RefeshSessionVo>(RefeshSessionVo.class);
		APPRestClient.post(ServiceUrlManager.getServiceAbsUrl("ezex/refreshSession.do"), new YTRequestParams(0), refresh);
		await(() -> refresh.finished);
		assertNull(refresh.code);
	}

	@Test
	public void jsPostHandsRawReplyToSuccessFunc() throws Exception {
		final String[] got = new String[2];
		// got[1] is set on both paths, so the wait also ends on a failure, and the assert on the
		// function name shows which path ran.
		AppJSResponseHandler handler = new AppJSResponseHandler() {
			@Override
			public void onSuccess(String result, String successFunc) {
				got[0] = result;
				got[1] = successFunc;
			}

			@Override
			public void onFailure(int errorCode, String failureFunc) {
				got[1] = failureFunc;
			}
		};
		handler.successFunc = "onOk";
		handler.failureFunc = "onFail";
		APPRestClient.post(ServiceUrlManager.getServiceAbsUrl("ezex/searchCommendEHouse.do"),
				"{\"pageIndex\":\"3\",\"pageSize\":\"6\"}", "application/json", handler);
		await(() -> got[1] != null);
		assertEquals("onOk", got[1]);
		assertTrue(got[0].contains("\"hasNextPage\":\"false\""));
	}
}
