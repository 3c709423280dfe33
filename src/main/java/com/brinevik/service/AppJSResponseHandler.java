/*
 * Passes a page request's reply body, as unparsed text, to the subclass together with the page
 * callback names held in successFunc and failureFunc. The body is decrypted only when a key was
 * given to the constructor and the client set encryptDelegate while encrypting the request.
 */
package com.brinevik.service;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 页面(JS)请求的响应处理器
 * 功能说明： 把应答原文交给页面的成功回调函数，网络错误时把错误码交给失败回调函数；回调在主线程执行。
 */
public abstract class AppJSResponseHandler extends AsyncHttpResponseHandler {

	// 网络错误（无应答）时的错误码
	private static final int ERROR_CODE_NETWORK = -1;

	// 页面成功回调函数名
	public String successFunc;
	// 页面失败回调函数名
	public String failureFunc;

	private String encryptKey;
	// 由YTAsyncHttpClient在加密请求时设置
	YTAsyncHttpClient.EncryptDelegate encryptDelegate;

	public AppJSResponseHandler() {
		this(null);
	}

	/**
	 * @param encryptKey 应答解密密钥
	 */
	public AppJSResponseHandler(String encryptKey) {
		super(Looper.getMainLooper());
		this.encryptKey = encryptKey;
	}

	public abstract void onSuccess(String result, String successFunc);

	public abstract void onFailure(int errorCode, String failureFunc);

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String body = TextHttpResponseHandler.getResponseString(responseBody, getCharset());
		if (encryptKey != null && encryptDelegate != null) {
			body = encryptDelegate.decrypt(body, encryptKey);
		}
		onSuccess(body, successFunc);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// A positive HTTP status is passed through unchanged, e.g. 404; a status of 0 or less
		// becomes -1.
		onFailure(statusCode > 0 ? statusCode : ERROR_CODE_NETWORK, failureFunc);
	}
}
