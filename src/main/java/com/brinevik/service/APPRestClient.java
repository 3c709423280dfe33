package com.brinevik.service;

import android.content.Context;
import android.os.Build;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.List;

import org.apache.http.cookie.Cookie;

/**
 * 产品客户端
 * 功能说明： 统一的请求提交入口
 */
public class APPRestClient {

	private static final String LOG_TAG = "APPRestClient";

	// soket超时时间
	private static YTAsyncHttpClient client = new YTAsyncHttpClient(
			20 * 1000, 30 * 1000, 3);

	static{
		// The header is set once, for the shared client only; each update client below adds its
		// own.
		getAsyncHttpClient().addHeader("user-agent", "android");
	}

	/**
	 * On API 10 and below the given certificate is ignored and system-trusted certificates are
	 * used instead.
	 */
	public static void setTrustSingleCertificate(Context context, String certFileName){
		//API 10及以下的系统，按系统默认信任的证书校验；否则使用指定证书
		if(Build.VERSION.SDK_INT <= 10){
			setTrustDefaultCertificate();
		}else{
			// The factory is null when the asset cannot be read or loaded, and that null is passed
			// on as is.
			client.setSSLSocketFactory(YTSSLSocketFactory.getTrustSingleSSLFactory(context, certFileName));
		}
	}

	public static void setTrustCertificateList(Context context, List<String> listCert){
		//API 10及以下的系统，按系统默认信任的证书校验；否则使用指定证书
		if(Build.VERSION.SDK_INT <= 10){
			setTrustDefaultCertificate();
		}else{
			// The factory is null for a null or empty list, and that null is passed on as is.
			client.setSSLSocketFactory(YTSSLSocketFactory.getTrustListSSLFactory(context, listCert));
		}
	}

	/**
	 * 按系统默认信任的证书校验服务器证书
	 */
	public static void setTrustDefaultCertificate(){
		client.setSSLSocketFactory(YTSSLSocketFactory.getTrustDefaultSSLFactory());
	}

	public static AsyncHttpClient getAsyncHttpClient(){
		return client.getAsyncHttpClient();
	}

	public static List<Cookie> getCookieList(){
		return client.getCookieList();
	}

	/**
	 * get请求
	 * @param url        请求地址
	 * @param params     请求参数
	 * @param responseHandler
	 */
	public static void get(String url, YTRequestParams params,
			ResponseHandlerInterface responseHandler) {
		client.get(url, params, responseHandler);
	}

	/**
	 * post请求
	 * @param url        请求地址
	 * @param params     请求参数
	 * @param responseHandler
	 */
	public static void post(String url, YTRequestParams params,
			ResponseHandlerInterface responseHandler) {
		client.post(url, params, responseHandler, null);
	}

	/**
	 * post请求
	 * @param url        请求地址
	 * @param params     请求参数
	 * @param responseHandler
	 * @param secretKey 密钥
	 */
	public static void post(String url, YTRequestParams params,
							ResponseHandlerInterface responseHandler, String secretKey) {
		client.post(url, params, responseHandler, secretKey);
	}

	/**
	 * post请求
	 * @param context
	 * @param url        请求地址
	 * @param params     请求参数
	 * @param responseHandler
	 * @param secretKey 密钥
	 */
	public static void post(Context context, String url, YTRequestParams params,
							ResponseHandlerInterface responseHandler, String secretKey) {
		client.post(context, url, params, responseHandler, secretKey);
	}

	/**
	 * post请求
	 * @param url        请求地址
	 * @param params     请求参数,JSON格式的字符串
	 * @param responseHandler
	 */
	public static void post(String url, String params,
			ResponseHandlerInterface responseHandler) {

		// No context and no content type are given.
		client.post(null, url, params, null, responseHandler);
	}

	/**
	 * post请求
	 * @param url        请求地址
	 * @param params     请求参数,JSON格式的字符串
	 * @param contentType
	 * @param responseHandler
	 */
	public static void post(String url, String params, String contentType,
			ResponseHandlerInterface responseHandler) {
		client.post(null, url, params, contentType, responseHandler);
	}

	/**
	 * post请求
	 * @param url        请求地址
	 * @param params     请求参数
	 * @param responseHandler
	 * @param secretKey 密钥
	 */
	public static void post(String url, String params,
							ResponseHandlerInterface responseHandler, String secretKey) {

		client.post(null, url, params, null, responseHandler, secretKey);
	}

	/**
	 * post请求
	 * @param url        请求地址
	 * @param params     请求参数
	 * @param contentType
	 * @param responseHandler
	 * @param secretKey 密钥
	 */
	public static void post(String url, String params, String contentType,
						ResponseHandlerInterface responseHandler, String secretKey) {

		client.post(null, url, params, contentType, responseHandler, secretKey);
	}

	/**
	 * post请求
	 * @param context
	 * @param url        请求地址
	 * @param params     请求参数,JSON格式的字符串
	 * @param responseHandler
	 */
	public static void post(Context context, String url, String params,
							ResponseHandlerInterface responseHandler) {
		client.post(context, url, params, null, responseHandler);
	}

	/**
	 * 检查应用更新
	 * @param url        请求地址
	 * @param params     请求参数
	 * @param responseHandler
	 */
	public static void appUpdate(String url, YTRequestParams params,
						   ResponseHandlerInterface responseHandler, String secretKey) {
		//检查应用更新请求，不使用统一设置的客户端
		YTAsyncHttpClient updateClient = new YTAsyncHttpClient(
				20 * 1000, 30 * 1000, 3);
		updateClient.getAsyncHttpClient().addHeader("user-agent", "android");
		// Update checks always use system-trusted certificates, whatever certificates were set on
		// the shared client.
		updateClient.setSSLSocketFactory(YTSSLSocketFactory.getTrustDefaultSSLFactory());
		// The encrypt delegate and cancelRequests apply only to the shared client, so they never
		// reach this request.
		updateClient.post(url, params, responseHandler, secretKey);
	}

	/**
	 * 检查应用更新
	 * @param url        请求地址
	 * @param params     请求参数
	 * @param responseHandler
	 */
	public static void appUpdate(String url, String params,
								 ResponseHandlerInterface responseHandler, String secretKey) {
		//检查应用更新请求，不使用统一设置的客户端
		YTAsyncHttpClient updateClient = new YTAsyncHttpClient(
				20 * 1000, 30 * 1000, 3);
		updateClient.getAsyncHttpClient().addHeader("user-agent", "android");
		updateClient.setSSLSocketFactory(YTSSLSocketFactory.getTrustDefaultSSLFactory());
		updateClient.post(null, url, params, null, responseHandler, secretKey);

	}


	/**
	 * cancelRequests
	 * @param context
	 */
	public static void cancelRequests(Context context){
		// Only requests on the shared client are cancelled; update-check clients are local and
		// cannot be reached here.
		client.cancelRequests(context);
	}

	/**
	 * 设置加密代理
	 */
	public static void setEncryptDelegate(YTAsyncHttpClient.EncryptDelegate encryptDelegate){
		// Applies only to the shared client; appUpdate builds new clients without it.
		client.setEncryptDelegate(encryptDelegate);
	}
}
