/*
 * Shows a page in a pull-to-refresh WebView and connects that page to native code. initView builds
 * the top bar and registers a touch listener on MainActivity that hides the soft keyboard.
 * initAction creates the plugins, hands them and the REST client's cookies to YTWebViewManage,
 * exposes them to page script under fixed names and loads the URL from the arguments. Top-bar
 * buttons and the back key either run a script in the page or close the fragment, depending on
 * whether their stored script equals the back script. Bus events reload the page, open the
 * password keyboard or pass a picked contact back to the page, each matched to this WebView by
 * hash code.
 */
package com.brinevik.mbank.lz.eliveeout.utils.webview;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.brinevik.android.activity.YTFragmentActivity;
import com.brinevik.android.fragment.YTBaseFragment;
import com.brinevik.logs.Logs;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.android.activity.MainActivity;
import com.brinevik.mbank.lz.eliveeout.android.contacts.ContactClickEvent;
import com.brinevik.mbank.lz.eliveeout.android.plugin.CalendarPlugin;
import com.brinevik.mbank.lz.eliveeout.android.plugin.KeyBoardPlugin;
import com.brinevik.mbank.lz.eliveeout.android.plugin.NativePlugin;
import com.brinevik.mbank.lz.eliveeout.android.plugin.PullToRefreshPlugin;
import com.brinevik.mbank.lz.eliveeout.android.plugin.TopBarSetListener;
import com.brinevik.mbank.lz.eliveeout.android.plugin.event.KeyBoardEvent;
import com.brinevik.mbank.lz.eliveeout.android.widget.WebTopBarManage;
import com.brinevik.mbank.lz.eliveeout.consts.AppConstants;
import com.brinevik.mbank.lz.eliveeout.utils.SharedPreferenceUtil;
import com.brinevik.service.APPRestClient;
import com.brinevik.utils.AndroidUtil;
import com.brinevik.utils.StringTools;
import com.brinevik.utils.ToastTools;

import java.util.ArrayList;

import org.json.JSONObject;

public class WebViewFragment extends YTBaseFragment implements
        TopBarSetListener, YTWebViewManage.WebViewManageListener {

    /**
     * Argument key whose value is the page address that initAction loads.
     */
    public static final String NAME_URL = "URL";

    private WebTopBarManage topBarManage;
    private NativePlugin nativePlugin;
    private KeyBoardPlugin keyBoardPlugin;
    private View backMain;
    public WebView webView;
    private View topBar;
    private String url = null;

    private PullToRefreshPlugin pullToRefreshPlugin;
    private CalendarPlugin calendarPlugin;
    /**
     * Decides whether reload() actually reloads. It is overwritten from the "reload" argument when
     * that key is present and otherwise stays true.
     */
    private boolean reloadTag = true;

    private EditText etTop2;

    private YTWebViewManage webViewManage;

    @Override
    public int getContentLayout() {
        return R.layout.webview;
    }

    @Override
    public void initView() {
        // 首次加载
        String preV = SharedPreferenceUtil
                .getInfoFromShared("name_app_version");
        String currV = AndroidUtil.getAppVersion(activity);

        if (preV == null || !preV.equals(currV)) {
            ToastTools.showShort(activity, "首次加载，请耐心等待！");
            SharedPreferenceUtil.setInfoToShared(
                    "name_app_version", currV);
        }

        backMain = findViewById(R.id.webview_back_main);
        topBar = findViewById(R.id.layout_top_bar);
        etTop2 = (EditText) findViewById(R.id.etTop2);

        if (topBar != null) {
            topBarManage = new WebTopBarManage(activity, topBar);
            // Any button or back-key script equal to this back script closes the fragment instead
            // of being run in the page.
            topBarManage.setBackJsFunc("gotoHomePage()");
        }

        PullToRefreshWebView pullToRefreshWebView = (PullToRefreshWebView) findViewById(R.id.pull_refresh_webview);
        pullToRefreshPlugin = new PullToRefreshPlugin(activity,
                pullToRefreshWebView);
        // The inner WebView of the pull-to-refresh widget is the one every plugin and
        // YTWebViewManage works on. It is also published globally through AppConstants.webView.
        webView = pullToRefreshPlugin.getmRefreshableView();
        AppConstants.webView = webView;

        MainActivity.MyOnTouchListener listener = new MainActivity.MyOnTouchListener() {

            @Override
            public boolean onTouch(MotionEvent ev) {

                Logs.d("TAG", "====================A=====");

                // The keyboard can only be hidden through the window token of the focused view, so
                // nothing happens when no view has focus.
                if (activity.getCurrentFocus() != null
                        && activity.getCurrentFocus().getWindowToken() != null) {

                    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(activity
                                            .getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Returning false leaves the touch unconsumed, so the keyboard is hidden and the
                // event still reaches its normal target.
                return false;

            }
        };
        // The cast requires the host activity to be a MainActivity; any other host throws
        // ClassCastException here.
        MainActivity act = ((MainActivity) activity);
        act.registerMyOnTouchListener(listener);

    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("reload")) {
            reloadTag = bundle.getBoolean("reload", true);
        }

        // Clicks the search field only when it is visible and the loaded page is the esf main
        // page. This check reads url, so url must already be set.
        if (etTop2.getVisibility() == View.VISIBLE
                && url.contains("/page/esf/main.html")) {
            etTop2.performClick();
        }

        // With "isFromWalk" set, the top bar is hidden and the view returned by getRG is shown
        // instead. Otherwise the top bar is shown.
        if (bundle.getBoolean("isFromWalk")) {
            topBar.setVisibility(View.GONE);
            ((MainActivity) activity).getRG().setVisibility(View.VISIBLE);
        } else {
            topBar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initAction() {
        backMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

            }
        });

        // One shared interceptor instance serves every fragment created for this activity.
        UrlReqInterceptor urlInterceptor = UrlReqInterceptor.getInstance(activity);

        nativePlugin = new NativePlugin(activity, webView);
        nativePlugin.setTopBarSetListener(this);

        webViewManage = new YTWebViewManage(activity, webView, nativePlugin,
                etTop2);

        webViewManage.setUrlInterceptor(urlInterceptor);
        // Copies the REST client's cookies into the WebView before any load, so the page runs in
        // the same session as native requests.
        webViewManage.setCookies(APPRestClient.getCookieList());
        webViewManage.setListener(this);

        keyBoardPlugin = new KeyBoardPlugin(activity, webView);
        calendarPlugin = new CalendarPlugin(activity, webView);

        // These names are the global objects that page script calls. Renaming one breaks every
        // page that uses it.
        webViewManage.addJavascriptInterface(nativePlugin, "SysClientJs");
        webViewManage.addJavascriptInterface(keyBoardPlugin, "KeyBoardJs");
        webViewManage.addJavascriptInterface(calendarPlugin, "CalendarJs");
        webViewManage.addJavascriptInterface(pullToRefreshPlugin, "PullToRefreshJs");

        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString(NAME_URL);
            Log.d("url", url);

            // The page loads only when arguments exist. Without them the WebView stays empty.
            webView.loadUrl(url);
        }

    }

    @Override
    public void initPageTitle(String title) {
        topBarManage.initTopBarTitle(title);
    }

    @Override
    public void setLeftButton(String txt, boolean isShow, final String jsFunc) {
        topBarManage.setLeftJsFunc(jsFunc);
        // On click, the stored left script is compared with the back script. If they differ, the
        // jsFunc given to this call runs; if they are equal, the fragment closes; if no script is
        // stored, nothing happens. For example, jsFunc "gotoHomePage()" closes the fragment.
        topBarManage.setLeftButton(txt, isShow, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String leftJsFunc = topBarManage.getLeftJsFunc();
                String backJsFunc = topBarManage.getBackJsFunc();
                if (!StringTools.isEmpty(topBarManage.getLeftJsFunc())) {
                    if (!leftJsFunc.equals(backJsFunc)) {
                        webView.loadUrl("javascript:" + jsFunc);
                    } else {
                        finish();
                    }
                }
            }

        });
    }

    @Override
    public void setRightButton(String txt, boolean isShow, final String jsFunc) {
        topBarManage.setRightJsFunc(jsFunc);
        // Follows the same rule as the left button, except that the script it runs is the one read
        // back from topBarManage at click time.
        topBarManage.setRightButton(txt, isShow, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                String rightJsFunc = topBarManage.getRightJsFunc();
                String backJsFunc = topBarManage.getBackJsFunc();

                if (!StringTools.isEmpty(topBarManage.getRightJsFunc())) {
                    if (rightJsFunc.equals(backJsFunc)) {
                        finish();
                    } else {
                        webView.loadUrl("javascript:" + rightJsFunc);
                    }
                }
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key uses the left button's rule. It is consumed (returns true) only when a left
        // script is set; otherwise default back handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String leftJsFunc = topBarManage.getLeftJsFunc();
            String backJsFunc = topBarManage.getBackJsFunc();
            if (!StringTools.isEmpty(topBarManage.getLeftJsFunc())) {
                if (!leftJsFunc.equals(backJsFunc)) {
                    webView.loadUrl("javascript:" + leftJsFunc);
                } else {
                    finish();
                }

                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClickErrorConfirm(int errorCode, String description) {
        // Confirming any load-error dialog closes the fragment, whatever the error code.
        finish();
    }

    public boolean isReloadTag() {
        return reloadTag;
    }

    public void setReloadTag(boolean reloadTag) {
        this.reloadTag = reloadTag;
    }

    /**
     * Re-reads the "reload" argument before deciding, so the arguments take precedence over an
     * earlier setReloadTag call. Nothing happens before the WebView exists.
     */
    public void reload() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("reload")) {
            reloadTag = bundle.getBoolean("reload", true);
        }

        if (webView != null && reloadTag) {
            webView.reload();
        }
    }

    @Override
    public void onEvent(Object object) {
        super.onEvent(object);
        if (object != null) {
            // After a back-stack change, the reload goes to whichever fragment is now current if
            // it is a WebViewFragment, not necessarily to this one.
            if (object instanceof YTFragmentActivity.BackStackChangeEvent) {
                Fragment fragment = activity.getCurrentFragment();
                if (fragment != null && fragment instanceof WebViewFragment) {
                    ((WebViewFragment) fragment).reload();
                }
            } else if (object instanceof KeyBoardEvent) {
                KeyBoardEvent event = (KeyBoardEvent) object;
                // Several fragments may receive the same event, so matching on the WebView's hash
                // code lets only the one that raised it respond. Only password requests are
                // handled here.
                if (event.webviewHash == webView.hashCode() && event.isPwd) {
                    keyBoardPlugin.showPwdKeyboard(event.json);
                }
            } else if (object instanceof ContactClickEvent) {
                ContactClickEvent event = (ContactClickEvent) object;
                if (event.hashCode == webView.hashCode()) {
                    // JSONObject.quote turns each value into a quoted, escaped script string
                    // literal. For example, name Ann and number 123 with callback f give
                    // f("Ann","123"). The contact picker activity carried in the event is then
                    // closed.
                    webView.loadUrl("javascript:" + event.callback + "("
                            + JSONObject.quote(event.model.name) + "," + JSONObject.quote(event.model.number)
                            + ")");
                    event.activity.finish();
                }
            }
        }

    }

    @Override
    public void setEditText(String txt, boolean isShow,
                            final String jsFunc) {
        topBarManage.setEditTextJsFunc(jsFunc);
        topBarManage.setEditText(txt, isShow, this.webView, jsFunc);
    }

    @Override
    public void setSearchTitleLayout(ArrayList<String> listName, ArrayList<String> listValue, ArrayList<String> func, boolean isShow, String etJsFunc, String text, String rightJsFunc, String edHint, String etText, int selectedIndex) {
        topBarManage.setSearchTitleLayout(listName, listValue, func, isShow, webView, etJsFunc, text, rightJsFunc, edHint, etText, selectedIndex);
    }
}
