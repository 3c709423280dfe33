/*
 * Wraps one AsyncHttpClient with timeouts, retries, a cookie store and optional encryption, and
 * sends every request through it. Post bodies are built as JSON from YTRequestParams or taken as
 * given strings. When a secret key is passed and an EncryptDelegate has been set, the body is
 * encrypted and the same delegate is handed to the response handler. The handler then decrypts
 * with the key given to its own constructor, not the one passed here.
 */
package com.brinevik.service;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.CookieStore;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 异步HTTP客户端
 * 功能说明： 包装AsyncHttpClient；请求参数以JSON提交，会话cookie保存在自己的CookieStore中，
 * 设置了加密代理时，带密钥的请求报文先加密，应答由响应处理器用同一密钥解密。
 */
public class YTAsyncHttpClient {

	private static final String CONTENT_TYPE_JSON = "application/json";

	private AsyncHttpClient asyncHttpClient;
	private CookieStore cookieStore;
	/**
	 * Null until setEncryptDelegate is called; while it is null, every secret key is ignored and
	 * bodies go out plain.
	 */
	private EncryptDelegate encryptDelegate;

	/**
	 * @param connTimeout 连接超时时间(毫秒)
	 * @param respTimeout 响应超时时间(毫秒)
	 * @param retries     重试次数
	 */
	public YTAsyncHttpClient(int connTimeout, int respTimeout, int retries) {
		asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.setConnectTimeout(connTimeout);
		asyncHttpClient.setResponseTimeout(respTimeout);
		// Only the retry count is configurable; the pause between attempts stays at the library's
		// default.
		asyncHttpClient.setMaxRetriesAndTimeout(retries, AsyncHttpClient.DEFAULT_RETRY_SLEEP_TIME_MILLIS);
		cookieStore = new BasicCookieStore();
		// The same store is set on the wrapper and on the underlying DefaultHttpClient, so
		// received cookies end up where getCookieList reads them.
		asyncHttpClient.setCookieStore(cookieStore);
		((DefaultHttpClient) asyncHttpClient.getHttpClient()).setCookieStore(cookieStore);
	}

	public AsyncHttpClient getAsyncHttpClient() {
		return asyncHttpClient;
	}

	/**
	 * @return 当前保存的cookie（含登录后的会话cookie）
	 */
	public List<Cookie> getCookieList() {
		return cookieStore.getCookies();
	}

	public void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
		asyncHttpClient.setSSLSocketFactory(sslSocketFactory);
	}

	public void setEncryptDelegate(EncryptDelegate encryptDelegate) {
		this.encryptDelegate = encryptDelegate;
	}

	/**
	 * get请求，参数拼在地址后
	 */
	public void get(String url, YTRequestParams params, ResponseHandlerInterface responseHandler) {
		RequestParams requestParams = new RequestParams();
		if (params != null) {
			// Each entry is copied under its key; a null params sends no query parameters.
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				requestParams.put(entry.getKey(), entry.getValue());
			}
		}
		asyncHttpClient.get(url, requestParams, responseHandler);
	}

	public void post(String url, YTRequestParams params, ResponseHandlerInterface responseHandler,
			String secretKey) {
		post(null, url, params, responseHandler, secretKey);
	}

	/**
	 * post请求，参数转换成JSON报文
	 */
	public void post(Context context, String url, YTRequestParams params,
			ResponseHandlerInterface responseHandler, String secretKey) {
		HttpEntity entity;
		// Without a key, or without a delegate, the body goes out as plain JSON, so a key alone
		// never encrypts.
		if (secretKey != null && encryptDelegate != null) {
			String json = new Gson().toJson(params);
			// Gson serialises the map itself, e.g. {"a":1}, and the encrypted text becomes the
			// body.
			entity = APPRestParamsToEntity.paramsToEntity(encrypt(json, responseHandler, secretKey));
		} else {
			entity = APPRestParamsToEntity.paramsToJsonEntity(params);
		}
		// The JSON type is declared even when the body is encrypted text.
		asyncHttpClient.post(context, url, typed(entity, CONTENT_TYPE_JSON), CONTENT_TYPE_JSON, responseHandler);
	}

	/**
	 * post请求，报文为给定字符串
	 * @param contentType 可为空
	 */
	public void post(Context context, String url, String params, String contentType,
			ResponseHandlerInterface responseHandler) {
		post(context, url, params, contentType, responseHandler, null);
	}

	public void post(Context context, String url, String params, String contentType,
			ResponseHandlerInterface responseHandler, String secretKey) {
		if (secretKey != null && encryptDelegate != null) {
			// Encrypting also wires the delegate into the handler, so it has to happen before the
			// request is sent.
			params = encrypt(params, responseHandler, secretKey);
		}
		asyncHttpClient.post(context, url, typed(APPRestParamsToEntity.paramsToEntity(params), contentType),
				contentType, responseHandler);
	}

	/**
	 * 报文实体自带类型（默认text/plain），loopj不再用传入的类型，所以类型写到实体上
	 */
	private static HttpEntity typed(HttpEntity entity, String contentType) {
		// A null contentType leaves the entity's own type; the cast requires an AbstractHttpEntity
		// and otherwise throws ClassCastException.
		if (entity != null && contentType != null) {
			((AbstractHttpEntity) entity).setContentType(contentType);
		}
		return entity;
	}

	public void cancelRequests(Context context) {
		// Passing true lets requests that are already running be interrupted, not only queued
		// ones.
		asyncHttpClient.cancelRequests(context, true);
	}

	/**
	 * 加密报文，并把加密代理交给响应处理器用于解密应答
	 */
	private String encrypt(String plain, ResponseHandlerInterface responseHandler, String secretKey) {
		// Only the two handler types of this package receive the delegate; any other handler gets
		// none and sees the reply body exactly as received.
		if (responseHandler instanceof APPResponseHandler) {
			((APPResponseHandler<?>) responseHandler).encryptDelegate = encryptDelegate;
		} else if (responseHandler instanceof AppJSResponseHandler) {
			((AppJSResponseHandler) responseHandler).encryptDelegate = encryptDelegate;
		}
		return encryptDelegate.encrypt(plain, secretKey);
	}

	/**
	 * 加密代理
	 */
	public interface EncryptDelegate {

		String encrypt(String plain, String secretKey);

		String decrypt(String cipher, String secretKey);
	}
}
