/*
 * Configures a WebView and supervises its loading. The constructors apply the settings and install
 * one WebViewClient. That client sends http/https links to other hosts to the system browser,
 * shows NativePlugin's wait panel when a page starts, routes resource requests through
 * UrlReqInterceptor, and turns load errors into a single modal dialog that reports through
 * WebViewManageListener. Cookies are written into CookieManager against the service base URL, so
 * the page and native requests share a session. The interceptor and listener are set after
 * construction, and requests or errors arriving earlier see them as null.
 */
package com.brinevik.mbank.lz.eliveeout.utils.webview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.brinevik.logs.Logs;
import com.brinevik.mbank.lz.eliveeout.android.entity.RefeshSessionVo;
import com.brinevik.mbank.lz.eliveeout.android.plugin.NativePlugin;
import com.brinevik.mbank.lz.eliveeout.consts.AppConstants;
import com.brinevik.mbank.lz.eliveeout.consts.Constans;
import com.brinevik.service.APPResponseHandler;
import com.brinevik.service.APPRestClient;
import com.brinevik.service.ServiceUrlManager;
import com.brinevik.service.YTRequestParams;

import org.apache.http.cookie.Cookie;

/**
 * 该类管理加载url到webview上 管理webview在加载之前的拦截等权限的控制
 */
@SuppressLint("NewApi")
public class YTWebViewManage {

	public static final String TAG = "YTWebViewManage";

	private WebView webView;
	private UrlReqInterceptor urlInterceptor;
	private Context context;

	/**
	 * Holds the list last passed to setCookies; null means all cookies were cleared.
	 */
	private java.util.List<Cookie> cookies = null;
	private NativePlugin plugin = null;// 定义加载时显示正在加载的界面

	private WebViewManageListener webViewManageListener = null;
	/**
	 * Non-null while an error dialog is showing. It blocks further dialogs until OK resets it, so
	 * a burst of errors produces only one dialog.
	 */
	private AlertDialog.Builder builder;

	/**
	 * Search field that onPageFinished clicks when the global flag for the two-house page is set;
	 * may be null.
	 */
	private EditText etTop = null;

	public YTWebViewManage(Context _context, WebView _webView, NativePlugin plugin) {
		context = _context;
		webView = _webView;
		this.plugin = plugin;

		this.initWebSettings();
	}

	public YTWebViewManage(Context _context, WebView _webView, NativePlugin plugin, EditText etTop) {
		context = _context;
		webView = _webView;
		this.plugin = plugin;

		this.initWebSettings();
		// Setting etTop after initWebSettings is enough because the field is read only in
		// onPageFinished.
		this.etTop = etTop;
	}

	public YTWebViewManage(Context _context, WebView _webView,
						   WebViewManageListener listener, NativePlugin plugin) {
		// Delegates so that the settings and WebViewClient are applied before the listener is
		// stored.
		this(_context, _webView, plugin);
		this.webViewManageListener = listener;
	}

	@SuppressLint("NewApi")
	private void initWebSettings() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setDomStorageEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);

		// 设置不用缓存，只从网络获取数据
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 设置缓存文件的存放路径
		String appCachePath = context.getApplicationContext().getCacheDir()
				.getAbsolutePath();
		webSettings.setAppCachePath(appCachePath);

		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowContentAccess(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// 本地(file://)页面的脚本不得读取其他本地文件或跨域访问
			webSettings.setAllowFileAccessFromFileURLs(false);
			webSettings.setAllowUniversalAccessFromFileURLs(false);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Forces software rendering for this WebView on HONEYCOMB and later.
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.requestFocusFromTouch();
		webView.setFocusable(true);
		// 消除长按事件
		webView.setLongClickable(true);

		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes every long press, so no text-selection or context menu
				// appears.
				return true;
			}
		});
		// 设置webviewClient，通过该类接受url等的状态，进而处理返回，错误
		webView.setWebViewClient(webViewClient);
	}

	/**
	 * 设置监听接口，外层通过注册该监听，拦截加载失败时的状态
	 *
	 * @param listener
	 */
	public void setListener(WebViewManageListener listener) {
		webViewManageListener = listener;
	}

	/**
	 * Field initialisers run before the constructor body, so this client is already built when
	 * initWebSettings installs it.
	 */
	private WebViewClient webViewClient = new WebViewClient() {

		private String tag = "WebViewClient";

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, String url) {

			Uri uri = Uri.parse(url);
			// For example, an https link whose host matches none of the app's bases opens in the
			// system browser. Schemes other than http and https stay in this WebView.
			if (("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))
					&& !isAppHost(uri.getHost())) {
				// 站外链接交给系统浏览器打开，不在带有js接口的webview中加载
				context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
				return true;
			}
			view.requestFocus();

			// In-app links are loaded explicitly, and returning true stops the WebView from also
			// loading them itself.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(final WebView view, String url,
				Bitmap favicon) {

			Logs.d("YTWebViewManage", "onPageStarted----");

			// 显示正在加载的画面
			plugin.EZEX_showWaitPanel();
			// Every page under the new-car address triggers a session-refresh post when it starts.
			if (url.contains(Constans.SERVICE_NEW_CAR)) {
				postSession();
			}
		}

		@SuppressLint("NewApi")
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
														  WebResourceRequest request) {

			// Requests whose URL contains ".do" skip the interceptor and use the default response.
			if (request.getUrl().toString().contains(".do")) {
				return super.shouldInterceptRequest(view, request);
			}
			return getResourceResponse(request.getUrl().toString(),
					super.shouldInterceptRequest(view, request));

		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
														  String url) {

			// This String overload rewrites only when an interceptor is set. The placeholder
			// "v=SID" becomes the current SID; for example, "a.js?v=SID" becomes "a.js?v="
			// followed by Constans.SID.
			if (getUrlInterceptor() != null) {

				if (url.contains("v=SID")) {
					Logs.e("shouldInterceptRequest", "A===" + url);
					url = url.replace("v=SID", "v=" + Constans.SID);
					Logs.e("shouldInterceptRequest", "B===" + url);
				}

				if (url.contains(".do")) {
					return super.shouldInterceptRequest(view, url);
				}
				// Only versioned resources are offered to the interceptor: "?v=" must come after
				// at least one character, while "&v=" may appear anywhere. A null result falls
				// back to the network.
				if (url.indexOf("?v=") > 0 || url.indexOf("&v=") >= 0) {

					WebResourceResponse rep = getUrlInterceptor()
							.loadResourceResponse(null, url);
					Logs.e("shouldInterceptRequest", "F==============" + rep);
					if (rep != null) {
						Logs.e("", "拦截");
						return rep;
					} else {
						return super.shouldInterceptRequest(view, url);
					}

				} else {
					return super.shouldInterceptRequest(view, url);
				}
			} else {
				Logs.e("shouldInterceptRequest", "E===" + url);
				return super.shouldInterceptRequest(view, url);
			}

		}

		@Override
		public void onPageFinished(final WebView view, String url) {

			Logs.d("YTWebViewManage", "onPageFinished----");

			// 两间房公积金查询弹出软键盘
			if (AppConstants.isTowHouseWeb) {
				if (etTop != null) {
					etTop.performClick();
					etTop.setFocusable(true);
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);

					AppConstants.isTowHouseWeb = false;
				}
			}
			// 页面加载完成的时候，隐藏正在加载的界面
			if (url.contains(Constans.SERVICE_NEW_CAR)) {
				plugin.EZEX_hideWaitPanel();
			}
		}

		@Override
		public void onReceivedError(final WebView view, int errorCode,
				String description, String failingUrl) {

			String errorFlagString = "";

			// Codes not listed below all map to the generic unknown-error text.
			switch (errorCode) {

				case ERROR_AUTHENTICATION:
					errorFlagString = "用户认证失败";
					break;

				case ERROR_BAD_URL:
					errorFlagString = "URL 格式错误";
					break;

				case ERROR_CONNECT:
					errorFlagString = "连接服务器失败";
					break;

				case ERROR_HOST_LOOKUP:
					errorFlagString = "服务器绑定或代理失败";
					break;

				case ERROR_PROXY_AUTHENTICATION:
					errorFlagString = "用户代理验证失败";
					break;

				case ERROR_TIMEOUT:
					errorFlagString = "网络连接超时";
					break;

				default:
					errorFlagString = "未知错误";
					break;
			}

			if (builder == null) {
				// The listener receives the code and description of the error that opened the
				// dialog, not of later errors that arrive while it is showing.
				final int err = errorCode;
				final String msg = description;

				builder = new AlertDialog.Builder(context);
				builder.setTitle("系统提示");
				builder.setMessage(errorFlagString);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								if (webViewManageListener != null) {
									webViewManageListener
											.onClickErrorConfirm(err, msg);
								}

								plugin.EZEX_hideWaitPanel();

								dialog.dismiss();
								// 关闭后下次加载失败仍弹出提示
								builder = null;

							}
						});

				AlertDialog alert = builder.create();
				/** 设置点击返回按钮时，默认不关闭。 设置点击屏幕其他部位不销毁该Dialog */
				alert.setCancelable(false);
				alert.show();
			}

			// Independently of the dialog, the WebView returns to the previous page when it has
			// history.
			if (view.canGoBack()) {
				view.goBack();
			}
		}
	};

	/**
	 * 是否为应用自己的服务器(服务地址、资源地址、新车地址)
	 */
	private boolean isAppHost(String host) {
		// Compares the host, ignoring case, with the host parsed from the service base, the
		// resource base and the new-car address. A null host or base is skipped, and no match
		// returns false.
		for (String base : new String[] { ServiceUrlManager.getServiceBaseUrl(),
				ServiceUrlManager.getResourceBaseUrl(), Constans.SERVICE_NEW_CAR }) {
			if (host != null && base != null && host.equalsIgnoreCase(Uri.parse(base).getHost())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 添加js与原生通讯的接口
	 *
	 * @param plugin
	 *            需要暴露给js的javascript的 api
	 * @param objectName
	 *            在javascript中直接输入该名字，便可以执行
	 */
	public void addJavascriptInterface(Object plugin, String objectName) {
		webView.addJavascriptInterface(plugin, objectName);
	}

	/**
	 * 设置cookie，使js和 java之间共享session
	 *
	 * @param _cookies
	 */
	public void setCookies(java.util.List<Cookie> _cookies) {
		// All cookies are cleared first, so only the new list remains. A null list leaves no
		// cookies, including session cookies.
		removeCookie();
		cookies = _cookies;
		syncCookies(cookies);
	}

	/**
	 * 设置cookie，使js和 java之间共享session
	 *
	 * @param _cookies
	 */
	private void syncCookies(java.util.List<Cookie> _cookies) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		String sessionstring = null;
		if (_cookies != null) {
			for (int i = 0; i < _cookies.size(); i++) {
				// Builds one string per cookie. For example, name sid, value abc and domain d give
				// "sid=abc;domain=d", which is always stored against the service base URL.
				sessionstring = _cookies.get(i).getName() + "="
						+ _cookies.get(i).getValue() + ";" + "domain="
						+ _cookies.get(i).getDomain();

				cookieManager.setCookie(ServiceUrlManager.getServiceBaseUrl(),
						sessionstring);

				Logs.d(TAG, "sessionstring----->" + sessionstring);
			}
			CookieSyncManager.getInstance().sync();
		} else {
			cookieManager.removeAllCookie();
			cookieManager.removeSessionCookie();
			CookieSyncManager.getInstance().sync();
		}
	}

	/**
	 * Single-cookie variant. When Constans.F5 is set, the domain attribute is left out.
	 */
	private void syncCookies(Cookie _cookie) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		String sessionstring = null;
		if (_cookie == null) {
			cookieManager.removeAllCookie();
			cookieManager.removeSessionCookie();
			CookieSyncManager.getInstance().sync();
			return;
		}
		if (Constans.F5){
			sessionstring = _cookie.getName() + "=" + _cookie.getValue()
							+ ";";
			cookieManager
					.setCookie(ServiceUrlManager.getServiceBaseUrl(), sessionstring);
		}else {
			sessionstring = _cookie.getName() + "=" + _cookie.getValue()
					+ "; domain=" + _cookie.getDomain();

			Logs.d(TAG, "sessionstring----->" + sessionstring);

			cookieManager
					.setCookie(ServiceUrlManager.getServiceBaseUrl(), sessionstring);
		}
		CookieSyncManager.getInstance().sync();

	}

	/**
	 * 清空cookie
	 */
	private void removeCookie() {
		CookieSyncManager.createInstance(context);
		CookieManager manager = CookieManager.getInstance();
		manager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * 设置js是否具有弹出alert的权限
	 */
	public void setSupportJsAlert(boolean isSupport) {
		// False removes any chrome client. True installs one that shows script alerts in a native
		// dialog.
		if (!isSupport) {
			webView.setWebChromeClient(null);
		} else {
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public boolean onJsAlert(WebView view, String url,
										 String message, final JsResult result) {
					AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle("提示：")
							.setMessage(message)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									// confirm() releases the page script that is blocked on
									// alert(). Returning true tells the WebView that the dialog is
									// handled here.
									result.confirm();
								}
							});
					b.setCancelable(false);
					b.create();
					b.show();
					return true;
				}
			});
		}
	}

	/**
	 * 拦截url加载前处理的workround
	 *
	 * @param url
	 */
	private WebResourceResponse getResourceResponse(String url,
			WebResourceResponse resourceResponse) {

		// Any interceptor exception is logged and the response passed in is returned unchanged.
		try {
			if (urlInterceptor != null) {

				resourceResponse = urlInterceptor.intercept(resourceResponse,
						url);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e(TAG, "malformed url: " + url);
		}

		return resourceResponse;
	}

	protected void postSession() {
		// Posts to refreshSession.do with no parameters. Both callbacks ignore the outcome.
		YTRequestParams reqParams = new YTRequestParams(0);
		String Url = ServiceUrlManager
				.getServiceAbsUrl("ezex/refreshSession.do");
		APPRestClient.post(Url, reqParams,
				new APPResponseHandler<RefeshSessionVo>(
						RefeshSessionVo.class) {

					@Override
					public void onSuccess(RefeshSessionVo result) {
					}

					@Override
					public void onFailure(String errorCode, String errorMsg) {
					}
				});
	}


	public UrlReqInterceptor getUrlInterceptor(){
		return this.urlInterceptor;
	}
	
	public void setUrlInterceptor(final UrlReqInterceptor interceptor){
		this.urlInterceptor = interceptor;
	}
	
	
	/**
	 * Implemented by the host (WebViewFragment) to react when the user confirms the load-error
	 * dialog.
	 */
	public interface WebViewManageListener {
		/**
		 * 加载失败时候的错误码处理 （包括系统错误码）
		 * 
		 * @param errorCode
		 * @param description
		 */
		public void onClickErrorConfirm(int errorCode, String description);
	}

}
