/*
 * Hosts a pull-to-refresh WebView for logged-in users and loads the page URL passed in by open.
 * initGui wires up the shared UrlReqInterceptor, set to cache everything, along with cookies and
 * the JavaScript bridges. The page then configures the top bar through the TopBarSetListener
 * callbacks, and button taps or the back key either close the activity or run a JavaScript
 * function. Bus events from keyboard and contact screens are matched to this WebView by hash code
 * before they are handled.
 */
package com.brinevik.mbank.lz.eliveeout.utils.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.android.contacts.ContactClickEvent;
import com.brinevik.mbank.lz.eliveeout.android.plugin.CalendarPlugin;
import com.brinevik.mbank.lz.eliveeout.android.plugin.KeyBoardPlugin;
import com.brinevik.mbank.lz.eliveeout.android.plugin.NativePlugin;
import com.brinevik.mbank.lz.eliveeout.android.plugin.PullToRefreshPlugin;
import com.brinevik.mbank.lz.eliveeout.android.plugin.TopBarSetListener;
import com.brinevik.mbank.lz.eliveeout.android.plugin.event.KeyBoardEvent;
import com.brinevik.mbank.lz.eliveeout.android.widget.WebTopBarManage;
import com.brinevik.mbank.lz.eliveeout.utils.UserManager;
import com.brinevik.service.APPRestClient;
import com.brinevik.service.ServiceUrlManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class WebViewActivity extends YTBaseActivity implements TopBarSetListener, YTWebViewManage.WebViewManageListener {

    @Override
    protected int getContentLayout() {
        return R.layout.webview;
    }

    private WebView webView;
    private NativePlugin nativePlugin;
    private PullToRefreshPlugin pullToRefreshPlugin;
    private KeyBoardPlugin keyBoardPlugin;
    private WebTopBarManage topBarManage;
    private View backMain;
    private YTWebViewManage webViewManage;

    public static void open(Context context, String pageUrl) {
        if (!UserManager.getInstance().isLogin()) {
            Toast.makeText(context, "尚未登录,请登录", Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = new Bundle();
        if (pageUrl.startsWith("file:///")) {
            String url = pageUrl.replace("file:///", ServiceUrlManager.getResourceBaseUrl());
            bundle.putString("URL", url);
        } else if (pageUrl.startsWith("http")) {
            bundle.putString("URL", pageUrl);
        } else {
            String url = ServiceUrlManager.getResourceAbsUrl(pageUrl);
            bundle.putString("URL", url);
        }

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initGui() {
        backMain = findViewById(R.id.webview_back_main);
        View topBar = findViewById(R.id.layout_top_bar);
        // The top bar is optional in the layout.
        if (null != topBar) {
            topBarManage = new WebTopBarManage(activity, topBar);
            // gotoHomePage() is the back function; the left button, right button and back key
            // compare their function with it to decide whether to finish instead of running
            // JavaScript.
            topBarManage.setBackJsFunc("gotoHomePage()");
        }
        PullToRefreshWebView pullToRefreshWebView = (PullToRefreshWebView) findViewById(R.id.pull_refresh_webview);
        pullToRefreshPlugin = new PullToRefreshPlugin(activity, pullToRefreshWebView);
        webView = pullToRefreshPlugin.getmRefreshableView();
        UrlReqInterceptor inter = UrlReqInterceptor.getInstance(activity);
        // This sets the policy on the shared singleton, so it stays ALL for every later user of
        // the interceptor.
        inter.setCachePolicy(UrlReqInterceptor.CachePolicy.ALL);

        nativePlugin = new NativePlugin(activity, webView);
        nativePlugin.setTopBarSetListener(this);
        keyBoardPlugin = new KeyBoardPlugin(activity, webView);

        webViewManage = new YTWebViewManage(activity, webView, nativePlugin);
        webViewManage.setUrlInterceptor(inter);
        webViewManage.setCookies(APPRestClient.getCookieList());
        webViewManage.setListener(this);

        // Names under which the plugins are exposed to page JavaScript.
        webViewManage.addJavascriptInterface(nativePlugin, "SysClientJs");
        webViewManage.addJavascriptInterface(keyBoardPlugin, "KeyBoardJs");
        webViewManage.addJavascriptInterface(new CalendarPlugin(activity, webView), "CalendarJs");
        webViewManage.addJavascriptInterface(pullToRefreshPlugin, "PullToRefreshJs");
    }

    @Override
    protected void initAction() {
        // Registering a listener makes the view clickable, so taps on it are absorbed rather than
        // reaching views beneath.
        backMain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击暂不处理
            }
        });
    }

    @Override
    protected void initData() {
        final Bundle bundle = getIntent().getExtras();
        // Started without extras, nothing is loaded.
        if (bundle == null) {
            return;
        }
        final String url = bundle.getString("URL");
        System.out.println(url);
        webView.loadUrl(url);
    }

    @Override
    public void initPageTitle(String txt) {
        topBarManage.initTopBarTitle(txt);
    }

    @Override
    public void setLeftButton(String txt, boolean isShow, String jsFunc) {
        // The function is stored in the manager and read again at tap time, so a later call with a
        // new jsFunc changes what the existing button does.
        topBarManage.setLeftJsFunc(jsFunc);
        topBarManage.setLeftButton(txt, isShow, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String func = topBarManage.getLeftJsFunc();
                String backJsFunc = topBarManage.getBackJsFunc();
                // An empty function makes the tap do nothing, and one equal to the back function
                // finishes the activity. Any other function runs in the page, e.g. "refresh()"
                // becomes "javascript:refresh()".
                if (!topBarManage.getLeftJsFunc().equals("")) {
                    if (func.equals(backJsFunc)) {
                        finish();
                    } else {
                        webView.loadUrl("javascript:" + func);
                    }
                }
            }
        });
    }

    @Override
    public void setRightButton(String txt, boolean isShow, String jsFunc) {
        topBarManage.setRightJsFunc(jsFunc);
        topBarManage.setRightButton(txt, isShow, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String func = topBarManage.getRightJsFunc();
                String backJsFunc = topBarManage.getBackJsFunc();
                // Same rule as the left button.
                if (!topBarManage.getRightJsFunc().equals("")) {
                    if (func.equals(backJsFunc)) {
                        finish();
                    } else {
                        webView.loadUrl("javascript:" + func);
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key uses the left button's function: it is consumed when the function is
            // non-empty and gets default back handling otherwise.
            String func = topBarManage.getLeftJsFunc();
            String backJsFunc = topBarManage.getBackJsFunc();
            if (!func.equals("")) {
                if (func.equals(backJsFunc)) {
                    finish();
                } else {
                    webView.loadUrl("javascript:" + func);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so NativePlugin can hand a picked image back to the page.
        NativePlugin.onImageResult(this, webView, requestCode, resultCode, data);
    }

    @Override
    public void onClickErrorConfirm(int errCode, String errMessage) {
        // Confirming any error closes the page.
        finish();
    }

    @Override
    public void onEvent(Object eventObj) {
        super.onEvent(eventObj);
        if (eventObj instanceof KeyBoardEvent) {
            KeyBoardEvent ev = (KeyBoardEvent) eventObj;
            // Events are shared across screens; matching the WebView hash code makes only the
            // activity owning this WebView react, and only password keyboard requests are handled.
            if (ev.webviewHash == webView.hashCode() && ev.isPwd) {
                keyBoardPlugin.showPwdKeyboard(ev.json);
            }
        } else if (eventObj instanceof ContactClickEvent) {
            ContactClickEvent ev = (ContactClickEvent) eventObj;
            if (ev.hashCode == webView.hashCode()) {
                // Calls the page callback with the JSON-quoted name and number, e.g. callback
                // "onPick" gives javascript:onPick("Ann","123"), then finishes the activity
                // carried by the event.
                webView.loadUrl("javascript:" + ev.callback + "(" + JSONObject.quote(ev.model.name) + "," + JSONObject.quote(ev.model.number) + ")");
                ev.activity.finish();
            }
        }
    }

    @Override
    public void setEditText(String txt, boolean isShow, String jsFunc) {
        topBarManage.setEditTextJsFunc(jsFunc);
        // webView is passed so the manager can call jsFunc in the page.
        topBarManage.setEditText(txt, isShow, webView, jsFunc);
    }

    /**
     * 设置搜索标题栏
     */
    @Override
    public void setSearchTitleLayout(ArrayList<String> listName,
                                     ArrayList<String> listValue, ArrayList<String> func,
                                     boolean isShow, String etJsFunc, String text, String rightJsFunc,
                                     String edHint, String etText, int selectedIndex) {

        // Passes every setting to the top bar manager, along with this WebView.
        topBarManage.setSearchTitleLayout(listName, listValue, func, isShow, webView, etJsFunc, text, rightJsFunc, edHint, etText, selectedIndex);

    }


}
