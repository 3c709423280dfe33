/*
 * Turns a raw reply into either a typed entity or an error code and message for the subclass. The
 * body is decoded with the handler's charset, decrypted when both a key and an encrypt delegate
 * are present, and its status member is compared with resultManager's success value before Gson
 * parses it into clazz.
 */
package com.brinevik.service;

import android.os.Looper;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务响应处理器
 * 功能说明： 按服务结果管理器的约定判断应答：状态为成功时把结果解析成实体回调onSuccess，
 * 否则以状态和消息回调onFailure；网络错误同样回调onFailure。回调都在主线程执行，最后总会回调onFinish。
 */
public abstract class APPResponseHandler<T> extends AsyncHttpResponseHandler {

	// 网络错误（无应答）时的错误码
	private static final String ERROR_CODE_NETWORK = "-1";
	// 应答无法解析时的错误码
	private static final String ERROR_CODE_PARSE = "-2";
	private static final String ERROR_MSG_NETWORK = "网络连接失败，请稍后再试";
	private static final String ERROR_MSG_PARSE = "服务器返回数据异常";

	private Class<T> clazz;
	private String secretKey;
	private ServiceResultManager resultManager = new DefaultServiceResultManager();
	// 由YTAsyncHttpClient在加密请求时设置
	YTAsyncHttpClient.EncryptDelegate encryptDelegate;

	public APPResponseHandler(Class<T> clazz) {
		this(clazz, null);
	}

	/**
	 * @param clazz     结果实体类
	 * @param secretKey 应答解密密钥
	 */
	public APPResponseHandler(Class<T> clazz, String secretKey) {
		super(Looper.getMainLooper());
		this.clazz = clazz;
		this.secretKey = secretKey;
	}

	public abstract void onSuccess(T result);

	public abstract void onFailure(String errorCode, String errorMsg);

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String body = TextHttpResponseHandler.getResponseString(responseBody, getCharset());
		// The delegate is set only by YTAsyncHttpClient when it encrypted the request, so a key
		// alone leaves the body as received.
		if (secretKey != null && encryptDelegate != null) {
			body = encryptDelegate.decrypt(body, secretKey);
		}
		T result;
		try {
			JSONObject json = new JSONObject(body);
			String status = json.optString(resultManager.getStatusKey());
			if (!resultManager.getSuccessStatus().equals(status)) {
				onFailure(status, json.optString(resultManager.getMessgaeKey()));
				return;
			}
			String resultKey = resultManager.getResultKey();
			// A null or empty result key parses the whole body; with the key "data", only that
			// member's JSON text reaches Gson.
			String data = resultKey == null || resultKey.length() == 0 ? body : json.optString(resultKey);
			result = new Gson().fromJson(data, clazz);
		} catch (JSONException | RuntimeException e) {
			onFailure(ERROR_CODE_PARSE, ERROR_MSG_PARSE);
			return;
		}
		// Kept outside the try so that an exception thrown by the subclass is not reported as a
		// parse failure.
		onSuccess(result);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// A positive status is passed on as text, e.g. 500 becomes "500"; a status of 0 or less
		// becomes "-1".
		onFailure(statusCode > 0 ? String.valueOf(statusCode) : ERROR_CODE_NETWORK, ERROR_MSG_NETWORK);
	}

	/**
	 * 服务结果管理器：应答中状态、消息、结果的key及成功状态值
	 */
	public interface ServiceResultManager {

		String getStatusKey();

		String getMessgaeKey();

		String getResultKey();

		String getSuccessStatus();
	}
}
