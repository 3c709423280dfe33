/*
 * Watches page loads in a WebView: a page start shows a wait panel through NativePlugin and arms a
 * timer that turns a page still under 100% progress after 120 s into a timeout error. Real and
 * timed-out errors share onReceivedError, which hides the panel and shows a single non-cancelable
 * dialog that reopens MainActivity and finishes the current activity. Each resource request can be
 * swapped by a UrlReqInterceptor when one is set. The cookie-list constructor loads the given
 * cookies into CookieManager for Constans.WEB_ROOT, or clears all cookies when given null.
 */
package com.brinevik.mbank.lz.eliveeout.utils.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinevik.android.activity.YTFragmentActivity;
import com.brinevik.logs.Logs;
import com.brinevik.mbank.lz.eliveeout.android.activity.MainActivity;
import com.brinevik.mbank.lz.eliveeout.android.plugin.NativePlugin;
import com.brinevik.mbank.lz.eliveeout.consts.Constans;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.cookie.Cookie;

/**
 * 处理mwebview 数据请求 拦截
 */
public class BankWebViewClient extends WebViewClient{
	private YTFragmentActivity activity;
	long start;
	private WebView webView;
	private String url;
	long startTime ;
	long time ;
	private NativePlugin plugin;
	private boolean isFirstFinish=true;
	private  boolean isFirstPageFinish=true;
	/**
	 * Set by the first error dialog and never cleared here, so later errors on this client only
	 * log and hide the wait panel.
	 */
	private boolean isDialog=false;

	private Cookie sessionCookie;
	private List<Cookie> cookies;
	public BankWebViewClient(YTFragmentActivity activity){
		progressBar = new ProgressDialog(activity);
		progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressBar.setIndeterminate(false);
		this.activity=activity;
		 builder = new AlertDialog.Builder(activity);
		builder.setTitle("系统提示");
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				activity.finish();
			}
		});
	}
	public BankWebViewClient(YTFragmentActivity activity,NativePlugin plugin){
		this(activity);
		this.plugin=plugin;
	}
	public BankWebViewClient(YTFragmentActivity activity,NativePlugin plugin, Cookie sessionCookie){
		this(activity);
		this.plugin=plugin;
		this.sessionCookie=sessionCookie;
	}
	/**
	 * Only this constructor loads cookies; the others leave the cookie store as it is.
	 */
	public BankWebViewClient(YTFragmentActivity activity,NativePlugin plugin, List<Cookie> cookies) {
		this(activity);
		initCookie(activity, cookies);
		this.plugin = plugin;
		this.cookies = cookies;
		Logs.d("BankWebViewClient"," 实例化缓存类------------》");
	}
	private void initCookie(Activity activity, List<Cookie> cookies) {
		CookieSyncManager.createInstance(activity);
		CookieManager cookieManager = CookieManager.getInstance();
		if (cookies != null) {
			Logs.d("BankWebViewClient", "cookies不为空");
			for (int i = 0; i < cookies.size(); i++) {
				// Per cookie the string is name=value;path=path, e.g. SID, x1 and / give
				// SID=x1;path=/; each call adds or replaces that cookie for WEB_ROOT.
				String sessionId = new StringBuilder(String.valueOf(cookies.get(i).getName()))
						.append("=").append(cookies.get(i).getValue())
						.append(";path=").append(cookies.get(i).getPath())
						.toString();
				Logs.d("BankWebViewClient", "sessionId---------->" + cookies.get(i).getName());
				cookieManager.setCookie(Constans.WEB_ROOT, sessionId);
			}
			// Flushes the set cookies so the WebView sees them.
			CookieSyncManager.getInstance().sync();
		} else {
			Logs.d("BankWebViewClient", "cookies为null");
			cookieManager.removeAllCookie();
			cookieManager.removeSessionCookie();
			CookieSyncManager.getInstance().sync();
		}
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		// WebView calls this off the UI thread for each resource; start holds only the latest
		// request time.
		start = System.currentTimeMillis();
		WebResourceResponse resourceResponse=super.shouldInterceptRequest(view, url);
		return getResourceResponse(url,resourceResponse);
	}
	/**
	 * Returns the interceptor's response, or the default one when no interceptor is set or it
	 * throws.
	 */
	private WebResourceResponse getResourceResponse(String url, WebResourceResponse resourceResponse) {
		try{
			if(interceptor!=null){//是否实现缓存
				resourceResponse=interceptor.intercept(resourceResponse, url);
			}
		}catch (Exception e){
			Logs.d("BankWebViewClient",e.toString());
		}
		return resourceResponse;
	}


	/**
	 * Routes the load timeout through the same error path as a WebView failure, using ERROR_TIMEOUT.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Uses the view saved in onPageStarted; description and failingUrl are null, so they
			// log as null.
			onReceivedError(webView,ERROR_TIMEOUT,null,null);
		}
	};
	private Timer timer;
	/**
	 * Starts checking 120 s after the page begins, then every 5 s; the first check that finds
	 * progress below 100 reports a timeout and stops the timer. A call before the old timer is
	 * stopped cancels the old timer first.
	 */
	void startTimer(){
		stopTimer();
		timer = new Timer();
		TimerTask tt = new TimerTask() {
			@Override
			public void run() {
				// The timer thread hands the check to the UI thread, where WebView methods must be
				// called.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(webView.getProgress()<100){
							handler.sendEmptyMessage(1);
							// Cancelling here ends the periodic checks, so each started page
							// reports at most one timeout.
							timer.cancel();
							timer.purge();
						}
					}
				});
			}
		};
		// Delay 120000 ms, period 5000 ms: checks run at 120 s, 125 s, 130 s and so on until
		// cancelled.
		timer.schedule(tt, 120000, 5000);
	}
	void stopTimer(){
		// Cancel and purge can be repeated, so stopping an already stopped timer is harmless.
		if(timer!=null) {
			timer.cancel();
			timer.purge();
		}
	}
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		Logs.d("BankWebViewClient", "onPageStarted-------1------->"+view.getProgress());
		startTime = System.currentTimeMillis();
		Logs.d("TAG", "页面开启时间---》"+startTime);
		// Saved for the timeout path, which has no view argument of its own.
		webView=view;
		this.url=url;
		plugin.EZEX_showWaitPanel("请稍候...");
		startTimer();
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Logs.d("TAG","页面结束时间---》"+System.currentTimeMillis());
		// E.g. a start at 10000 and a finish at 12500 give 2500 ms, logged as 2 s by integer
		// division.
		time = System.currentTimeMillis() - startTime;
		Logs.d("TAG","页面加载所耗时间--ms-》"+time);
		Logs.d("TAG","页面加载所耗时间--s-》"+time/1000);
		Logs.d("BankWebViewClient", "onPageFinished--------3------>"+view.getProgress());
		// Stops the polling started in onPageStarted, which would otherwise keep running every 5
		// s.
		stopTimer();
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logs.d("BankWebViewClient", "shouldOverrideUrlLoading-------------->");
		return super.shouldOverrideUrlLoading(view, url);
	}
	private ProgressDialog progressBar;
	private UrlReqInterceptor interceptor;
	
	private AlertDialog.Builder builder;
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Logs.d("BankWebViewClient", "onReceivedError---------errorCode----->"+errorCode);
		Logs.d("BankWebViewClient", "onReceivedError---------description----->"+description);
		Logs.d("BankWebViewClient", "onReceivedError---------failingUrl----->" + failingUrl);
		super.onReceivedError(view, errorCode, description, failingUrl);
		plugin.EZEX_hideWaitPanel();
		// 以下错误码不额外记录，其余按未知错误记录
		switch (errorCode) {
		case ERROR_BAD_URL:
		case ERROR_TIMEOUT:
		case ERROR_CONNECT:
		case ERROR_PROXY_AUTHENTICATION:
		case ERROR_AUTHENTICATION:
		case ERROR_HOST_LOOKUP:
			break;
		default:
			Logs.d("TAG", "errorFlagString-未知错误-》");
			break;
		}
		Logs.d("BankWebViewClient", "shouldOverrideUrlLoading---------isDialog----->"+isDialog);
		if(!isDialog){
			isDialog=true;
			String errorFlagString ="通讯异常，请检查您的网络设置是否正常！";
			final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("系统提示");
			builder.setMessage(errorFlagString);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Logs.d("TAG", "---------------22----------------");
					dialog.dismiss();
					// Opens MainActivity and then finishes the current activity, so the button
					// leaves the failed page.
					activity.startActivity(new Intent(activity,MainActivity.class));
					activity.finish();
				}
			});
			AlertDialog alert = builder.create();
			//点击空白的时候不让取消
			alert.setCancelable(false);
			alert.show();
			// After the dialog is shown, the view steps back from the failing page when it has
			// history.
			if(view.canGoBack())
				view.goBack();
		}
		}

	@Override
	public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) {
		Logs.d("BankWebViewClient", "onReceivedSslError-----------error--->"+error);
		// Stops the timeout check; the default handling then cancels the load.
		stopTimer();
		super.onReceivedSslError(view, handler, error);
	}
}
