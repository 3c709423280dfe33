/*
 * NativePlugin is the bridge that JavaScript in a WebView calls through @JavascriptInterface
 * methods. Each call passes a string, usually JSON, which is parsed, and most of the work is
 * posted to the activity's UI thread. Results go back to the page by loading a "javascript:" URL
 * that calls a function name the page supplied. Network requests from EZEX_post and postCache both
 * go through the private post, which resolves the URL, picks an encrypted or a plain handler, and
 * caches the response in the static dataCache when a key is given. Later steps read state that
 * earlier calls store in the instance fields and static AppConstants fields: EZEX_updateimg and
 * takePhoto store the callback, URL and photo file that onImageResult reads when the picture comes
 * back.
 */
package com.brinevik.mbank.lz.eliveeout.android.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brinevik.android.activity.YTFragmentActivity;
import com.brinevik.android.plugin.YTBasePlugin;
import com.brinevik.logs.Logs;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.android.activity.LoanCalculatorActivity;
import com.brinevik.mbank.lz.eliveeout.android.activity.MainActivity;
import com.brinevik.mbank.lz.eliveeout.android.activity.WebMapActivity;
import com.brinevik.mbank.lz.eliveeout.android.contacts.ContactsActivity;
import com.brinevik.mbank.lz.eliveeout.android.entity.homepage.HomePageBaseDataVo;
import com.brinevik.mbank.lz.eliveeout.android.entity.login.LoginVo;
import com.brinevik.mbank.lz.eliveeout.android.fragment.fragment.home.HomeMoreFragment;
import com.brinevik.mbank.lz.eliveeout.android.plugin.event.KeyBoardEvent;
import com.brinevik.mbank.lz.eliveeout.android.widget.OperatorDialog.OperatorDialog;
import com.brinevik.mbank.lz.eliveeout.android.widget.OperatorDialog.WebOperatorVo;
import com.brinevik.mbank.lz.eliveeout.consts.AppConstants;
import com.brinevik.mbank.lz.eliveeout.consts.Constans;
import com.brinevik.mbank.lz.eliveeout.utils.SharedPreferenceUtil;
import com.brinevik.mbank.lz.eliveeout.utils.UserManager;
import com.brinevik.mbank.lz.eliveeout.utils.webview.WebViewActivity;
import com.brinevik.mbank.lz.eliveeout.utils.webview.WebViewFragment;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.APPRestClient;
import com.brinevik.service.AppJSResponseHandler;
import com.brinevik.service.ServiceUrlManager;
import com.brinevik.utils.ProgressDialogTools;
import com.brinevik.utils.StringTools;
import com.brinevik.utils.StringUtil;
import com.brinevik.utils.ToastTools;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativePlugin extends YTBasePlugin {
    public static final String TAG = "NativePlugin";
    /**
     * Stays null until setTopBarSetListener is called; while it is null, the title and search-bar
     * methods parse their input and then do nothing.
     */
    private TopBarSetListener topBarSetListener;
    /**
     * Created on the first show and then reused, so every show and hide call acts on the same
     * dialog. The success handlers in post also dismiss it.
     */
    private Dialog waitDialog;
    /**
     * Non-null while a status "005" dialog from post is on screen. A second such response sees it
     * set and returns without opening another dialog; the confirm button clears it again.
     */
    private AlertDialog.Builder builder;
    private Activity activity;
    private WebView webView;
    /**
     * Holds the resolved address of the most recent post call. Each request overwrites it before
     * sending.
     */
    private  String url="";
    //缓存数据的map集合
    public static Map<String,String> dataCache = new HashMap<String,String>();
    /**
     * The activity is used to run work on the UI thread, build dialogs and start intents. The
     * WebView is the target of every JavaScript callback.
     */
    public NativePlugin(Activity activity, WebView webView) {
        Logs.d(TAG, "NativePlugin INIT");
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * The top-bar methods check this listener each time they run, so it can be set or replaced at
     * any point.
     */
    public void setTopBarSetListener(TopBarSetListener topBarSetListener) {
        this.topBarSetListener = topBarSetListener;
    }

    /**
     * 显示进度条
     */
    @JavascriptInterface
    public synchronized void EZEX_showWaitPanel() {
        Logs.d(TAG, "showWaitPanel开启等待层");
        // JavaScript interface calls do not run on the UI thread, so building and showing the
        // dialog is posted to it. The isShowing check stops a second show when the page asks
        // twice.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (waitDialog == null) {
                    waitDialog = ProgressDialogTools.createProgress(activity, activity.getString(R.string.progress_load_msg));
                }
                if (!waitDialog.isShowing()) waitDialog.show();
            }
        });
    }

    /**
     * 显示进度条
     */
    @JavascriptInterface
    public void EZEX_showWaitPanel(String msg) {
        // The msg argument is only logged; the dialog always uses the progress_load_msg string
        // resource, the same as the no-argument overload.
        Logs.d(TAG, "showWaitPanel开启等待层msg--->" + msg);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (waitDialog == null) {
                    waitDialog = ProgressDialogTools.createProgress(activity, activity.getString(R.string.progress_load_msg));
                }
                if (!waitDialog.isShowing()) waitDialog.show();
            }
        });
    }

    /**
     * 隐藏进度条
     */
    @JavascriptInterface
    public synchronized void EZEX_hideWaitPanel() {
        Logs.d(TAG, "hideWaitPanel等待层关闭----->");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If no show call has happened yet, waitDialog is still null and hiding does
                // nothing.
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
            }
        });
    }

    @JavascriptInterface
    public void EZEX_hideWaitPanel(String obj) {
        // The argument is only logged; this behaves exactly like the no-argument hide.
        Logs.d(TAG, "hideWaitPanel等待层超时关闭----->" + obj);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
            }
        });
    }

    /**
     * 提示框
     *
     * @param obj
     */
    @JavascriptInterface
    public void EZEX_alertinfo(String obj) {
        Logs.d(TAG, "alertinfo确定弹出框--->" + obj);
        try {
            // title, msg, two_btn and ok_text are read with getString/getBoolean, and so is
            // cancel_text when two_btn is true. If any of them is missing, a JSONException lands
            // in the catch below and no dialog appears.
            final JSONObject object = new JSONObject(obj);
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(object.getString("title"));
            builder.setMessage(object.getString("msg"));
            Log.d(TAG, object.getString("msg"));
            boolean isTwoBtn = object.getBoolean("two_btn");
            if (isTwoBtn) {
                builder.setPositiveButton(object.getString("ok_text"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.dismiss();
                        try {
                            // ok_func is optional and is run as a JavaScript statement. For
                            // example, "done()" makes the WebView load "javascript:done()".
                            if (object.has("ok_func")) {
                                Logs.d(TAG, object.getString("ok_func"));
                                webView.loadUrl("javascript:" + object.getString("ok_func"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setNegativeButton(object.getString("cancel_text"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            // cancel_func is optional; when it is absent, pressing the cancel
                            // button only closes the dialog.
                            if (object.has("cancel_func")) {
                                webView.loadUrl("javascript:" + object.getString("cancel_func"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // Single-button form: cancel_text is not read, and the negative button is cleared.
                builder.setPositiveButton(object.getString("ok_text"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            if (object.has("ok_func")) {
                                webView.loadUrl("javascript:" + object.getString("ok_func"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setNegativeButton(null, null);
            }

            builder.create();
            // With cancelable false, the back key cannot close the dialog, so the page only hears
            // back through a button press.
            builder.setCancelable(false);
            // Only the show call needs the UI thread; the builder was filled on the calling
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    builder.show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            Logs.d(TAG, "alertinfo确定弹出框 参数异常");
        }
    }

    /**
     * 跳转到首页
     */
    @JavascriptInterface
    public void EZEX_gotoHomePage() {
        Logs.d(TAG, "gotoHomePage跳转首页");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only MainActivity can switch to its home fragment; in any other host activity
                // this call does nothing. After the switch, a user who is not logged in is shown
                // the login prompt.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(((MainActivity) activity).homefragment, false);
                    if(!UserManager.getInstance().isLogin()){
                        ((MainActivity)activity).showLoginInfo();
                    }

                }

            }
        });
    }
    /**
     * 跳转到首页
     */
    @JavascriptInterface
    public void gotoHome() {
        Logs.d(TAG, "gotoHomePage跳转首页");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof MainActivity) {
                    // Checking a radio button that is already checked changes nothing, so when the
                    // home tab is already selected, the home fragment is switched directly.
                    // Otherwise only the tab is checked.
                    RadioButton rb = (RadioButton) ((MainActivity) activity).getRG().findViewById(R.id.rbTabHome);
                    if (rb.isChecked()) {

                        ((MainActivity) activity).changeFragment(((MainActivity) activity).homefragment, false);
                    }else{
                        rb.setChecked(true);
                    }
                }
            }
        });
    }
    /**
     * 返回
     */
    @JavascriptInterface
    public void back() {
        // Inside MainActivity this pops one entry off its back stack; any other host activity is
        // finished.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).popBack();
        }else {
            activity.finish();
        }
    }

    /**
     * 显示日期选择框
     */
    @JavascriptInterface
    public void showDatePicker(String obj) {
        // Only logs; the page gets no answer.
        Logs.d(TAG, "showDatePicker显示日期键盘");
    }

    /**
     * 显示密码输入键盘
     */
    @JavascriptInterface
    public void showPwdPicker(String obj) {
        Logs.d(TAG, "showPwdPicker显示安全键盘");
        // The WebView's hashCode goes into the event so its subscriber can tell which WebView
        // asked for the keyboard. The page's raw obj string is passed along unchanged.
        EventBus.getDefault().post(new KeyBoardEvent(webView.hashCode(), true,obj));
    }

    /**
     * 加载用户信息
     */
    @JavascriptInterface
    public void EZEX_getLoginInfo(String json) {
        Logs.d(TAG, "调用用户信息的--->" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString gives "" when "callback" is missing, and the callback URL is still built
            // with that empty name.
            final String callback = jsonObject.optString("callback");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The user object is turned into JSON with Gson and wrapped in single quotes
                    // as a string argument. For example, callback "onUser" gives
                    // "javascript:onUser('{...}')". With no user object, the page gets an empty
                    // string.
                    if (UserManager.getInstance().getUserInfo() != null) {
                        webView.loadUrl("javascript:" + callback + "('" + new Gson().toJson(UserManager.getInstance().getUserInfo()) + "')");
                        Logs.d(TAG, "javascript:" + callback + "('" + new Gson().toJson(UserManager.getInstance().getUserInfo()) + "')");
                    } else {
                        webView.loadUrl("javascript:" + callback + "('')");
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 贮存用户信息
     */
    @JavascriptInterface
    public void EZEX_setLoginInfo(final String json) {
        Logs.d(TAG, "贮存用户信息--->" + json);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only keys present in the JSON overwrite fields; the others keep their current
                // values. getUserInfo() is used directly, so this expects a user object to exist
                // already.
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.has("acct_no")) {
                        UserManager.getInstance().getUserInfo().setAcct_no(jsonObject.optString("acct_no"));
                    }
                    if (jsonObject.has("id_no")) {
                        UserManager.getInstance().getUserInfo().setId_no(jsonObject.optString("id_no"));
                    }
                    if (jsonObject.has("mobile_phone")) {
                        UserManager.getInstance().getUserInfo().setMobile_phone(jsonObject.optString("mobile_phone"));
                    }
                    if (jsonObject.has("userName")) {
                        UserManager.getInstance().getUserInfo().setUserName(jsonObject.optString("userName"));
                    }
                    // The key here is "callBack" with a capital B, unlike EZEX_getLoginInfo, which
                    // reads "callback". Its value is run as a JavaScript statement.
                    if (jsonObject.has("callBack")) {
                        webView.loadUrl("javascript:" + jsonObject.optString("callBack"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * 进入登录页面
     */
    @JavascriptInterface
    public void EZEX_goToLoginView(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // The callback, the WebView and the main flag go into static AppConstants
                    // fields, where code outside this plugin can reach them after a login.
                    AppConstants.sessionoutcallback = jsonObject.optString("callBack");

                    AppConstants.loginWebView = webView;
                    AppConstants.main = true;
                } catch (JSONException e) {
                    // If parsing fails, the static fields keep their earlier values, and the login
                    // check below still runs with the old sessionoutcallback.
                    e.printStackTrace();
                }
               // A user who is already logged in gets the stored callback at once. Otherwise
               // MainActivity shows its login prompt, and any other activity only shows a toast.
               if(UserManager.getInstance().isLogin()){
                  webView.loadUrl("javascript:" + AppConstants.sessionoutcallback);
               }else if (activity instanceof MainActivity) {
                   ((MainActivity) activity).showLoginInfo();
               }else{
                   ToastTools.showShort(activity, "尚未登录,请登录");
               }
            }
        });
    }

    /**
     * 存储数据至本地
     *  json 键值对
     */
    @JavascriptInterface
    public void saveData( final String jsonStr) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                JSONObject json;
                try {
                    json = new JSONObject(jsonStr);
                    // A missing "key" or "data" stays an empty string, and the pair is still
                    // written through SharedPreferenceUtil.
                    String key="";
                    String data="";
                    if(json.has("key")){
                        key=json.getString("key");
                    }
                    if(json.has("data")){
                        data=json.getString("data");
                    }
                    SharedPreferenceUtil.setInfoToShared(key,data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
           }
        });

    }
    /**
     * 获取本地存储数据
     *  json 键值对
     */
    @JavascriptInterface
    public void getSaveDataFromWEB(final String jsonStr) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                JSONObject json;
                try {
                    json = new JSONObject(jsonStr);
                    String key="";
                    String defaultData="";
                    String callback="";
                    // needRemove defaults to "true", so a read deletes the entry unless the page
                    // sends a different needRemove value. For example, {"key":"k","callback":"cb"}
                    // calls cb('value') and then removes k.
                    String needRemove="true";
                    if(json.has("key")){
                        key=json.getString("key");
                    }
                    if(json.has("defaultData")){
                        defaultData=json.getString("defaultData");
                    }
                    if(json.has("callback")){
                        callback=json.getString("callback");
                    }
                    if(json.has("needRemove")){
                        needRemove=json.getString("needRemove");
                    }
                    // defaultData is passed as the fallback value to getInfoFromShared. The value
                    // is then handed to the callback inside single quotes.
                    String str=SharedPreferenceUtil.getInfoFromShared(key,defaultData);
                    webView.loadUrl("javascript:" + callback + "('" + str + "')");
                    // The removal happens after the callback URL has been loaded, so the page
                    // receives the value before it is gone.
                    if(needRemove.equals("true")){
                    SharedPreferenceUtil.removeData(key);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * 显示金额输入键盘
     *
     * @param obj
     */
    @JavascriptInterface
    public void showMoneyPicker(String obj) {
        // Only logs; the page gets no answer.
        Logs.d(TAG, "showMoneyPicker显示金额键盘");
    }

    /**
     * 加密js发送的数据json
     */
    @JavascriptInterface
    public void encryptTransData(String json) {
        Logs.d(TAG, "encryptTransData加密数据--->" + json);

        try {
            JSONObject jsonObject = new JSONObject(json);
            // oldReq is the plaintext to encrypt and callback is the function that receives the
            // result. A missing field reads as "".
            final String oldReq = jsonObject.optString("oldReq");
            final String func = jsonObject.optString("callback");

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each call makes a new random key with genRandomKey. Only the ciphertext goes
                    // back to the page, wrapped in single quotes.
                    String encryptString = CryptoUtil.encryptData(activity.getApplication(), oldReq, CryptoUtil.genRandomKey());
                    webView.loadUrl("javascript:" + func + "('" + encryptString + "')");
                    Logs.d(TAG, "javascript:" + func + "('" + encryptString + "')");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * session超时
     */
    @JavascriptInterface
    public void sessionTimeOut() {
        Logs.d(TAG, "sessionTimeOut服务端超时");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Logs the user out with a false flag, then reuses EZEX_gotoHomePage. That method
                // posts its own runnable, so the page change runs after this one finishes.
                UserManager.getInstance().loginOut(activity,false);
                EZEX_gotoHomePage();
            }
        });

    }

    /**
     * 获取session信息
     * @param callBack
     */
    @JavascriptInterface
    public void getSessionInfo(final String callBack) {
        // callBack is the bare function name, not JSON.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String sessionInfo = "";
                // When nobody is logged in, sessionInfo stays empty and the callback receives ''.
                if (UserManager.getInstance().isLogin()) {
                    LoginVo userInfoVo = UserManager.getInstance().getUserInfo();
                    Gson gson = new Gson();
                    sessionInfo = gson.toJson(userInfoVo, userInfoVo.getClass());
                }
                webView.loadUrl("javascript:" + callBack + "('" + sessionInfo + "')");
            }
        });

    }


    /**
     * 初始化标题栏
     */
    @JavascriptInterface
    public void initPageTitle(String obj) {
        // Only logs; the page gets no answer.
        Logs.d(TAG, "initPageTitle初始化页标题栏[" + obj + "]");
    }

    /**
     * 更新标题栏及左右按钮
     *
     * @param obj
     */
    @JavascriptInterface
    public void EZEX_updateTitleInfo(String obj) {
        Logs.d(TAG, "updateTitleInfo初始化头部信息----->" + obj);
        try {
            JSONObject object = new JSONObject(obj);
            // A missing title falls back to "无标题".
            final String title = object.optString("title", "无标题");
            final JSONObject lObject = object.optJSONObject("leftButton");
            final JSONObject rObject = object.optJSONObject("rightButton");
            // Without a listener, the whole update is skipped. Three separate runnables are posted
            // in order: title, then left button, then right button.
            if (topBarSetListener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            topBarSetListener.initPageTitle(title);
                        }
                    });
                if (lObject != null) {
                    // A missing or false "exist" hides the button and clears its label and
                    // function. Otherwise the button gets the name, and func is handed to the
                    // listener for the button.
                    final boolean isExist = lObject.optBoolean("exist", false);
                    final String name = lObject.optString("name");
                    final String func = lObject.optString("func");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isExist) {
                                topBarSetListener.setLeftButton(name, true, func);
                            } else {
                                topBarSetListener.setLeftButton("", false, null);
                            }
                        }
                    });
                }
                if (rObject != null) {
                    // Same rule as the left button, applied to the right one.
                    final boolean isExist = rObject.optBoolean("exist", false);
                    final String name = rObject.optString("name");
                    final String func = rObject.optString("func");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isExist) {
                                topBarSetListener.setRightButton(name, true, func);
                            } else {
                                topBarSetListener.setRightButton("", false, null);
                            }
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示标题栏的搜索框
     *
     * @param obj
     */
    @JavascriptInterface
    public void EZEX_initSearchBar(String obj) {
        Logs.d(TAG, "showTitleEditText初始化头部信息----->" + obj);
        try {
            final JSONObject object = new JSONObject(obj);
            if (topBarSetListener != null && object != null) {
                // initMsg and callBack fall back to "" when missing, and the search box is always
                // passed as shown (true).
                final String name = object.optString("initMsg");
                final String func = object.optString("callBack");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        topBarSetListener.setEditText(name, true, func);
                    }
                });

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置（搜索+分类）标题
     *
     * @param obj
     */
    @JavascriptInterface
    public void EZEX_initSearchBarWithSelect(final String obj) {
        Logs.d(TAG, "showTitleEditText初始化头部信息----->" + obj);
        try {
            final JSONObject object = new JSONObject(obj);
            // selectList, searchBar and rightBtn are read with getJSONArray/getJSONObject, so if
            // any of them is missing, the exception drops the whole call before anything is
            // posted.
            final JSONArray left = object.getJSONArray("selectList");
            final JSONObject middle = object.getJSONObject("searchBar");
            final JSONObject right = object.getJSONObject("rightBtn");
            if (topBarSetListener != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ArrayList<String> listName = new ArrayList<String>();
                            ArrayList<String> listValue = new ArrayList<String>();
                            ArrayList<String> func = new ArrayList<String>();
                            boolean isShow=false;
                            String etJsFunc = "";
                            String ettext = "";
                            String text = "";
                            String rightJsFunc = "";
                            String etHint = "";
                            int selectedIndex=0;
                            // isShow becomes true only when the field reads as the string "true";
                            // otherwise it stays false.
                            if(object!=null&&object.has("isShow")&&object.getString("isShow").equals("true")){
                                isShow=true;
                            }
                            // selectedIndex defaults to 0 when absent.
                            if(object!=null&&object.has("selectedIndex")){
                                selectedIndex=object.getInt("selectedIndex");
                            }
                            if (left != null && left.length() > 0) {
                                // Each item must have text, value and callback, and they fill
                                // three lists in step, so index i means the same item in all
                                // three. For example, two items give three lists of size 2.
                                for (int i = 0; i < left.length(); i++) {
                                    JSONObject json = left.getJSONObject(i);
                                    listName.add(json.getString("text"));
                                    listValue.add(json.getString("value"));
                                    func.add(json.getString("callback"));
                                }

                            }
                            if (middle != null) {
                                etJsFunc = middle.getString("callback");
                                ettext = middle.getString("value");
                                etHint = middle.getString("placeholder");
                            }
                            if (right != null) {
                                rightJsFunc = right.getString("callback");
                                text = right.getString("name");
                            }
                            // Reached only if every field read above succeeded. One missing field
                            // sends control to the catch, and the title bar is left unchanged.
                            topBarSetListener.setSearchTitleLayout(listName, listValue, func, isShow, etJsFunc,
                                    text, rightJsFunc, etHint, ettext, selectedIndex);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void EZEX_showPopupWindow(String obj) {
        Logs.d(TAG, "showPopupWindow ----->");
        if(webView==null){
            Logs.d(TAG, "null");
        }else{
            Logs.d(TAG, "not null");
        }
        try {
            final List<WebOperatorVo> operList = new ArrayList<WebOperatorVo>();
            // obj must be a JSON array of {name, func} items. If any item lacks either field, the
            // call stops here and no dialog is shown.
            JSONArray jsonList = new JSONArray(obj);
            for (int i = 0; i < jsonList.length(); i++) {
                JSONObject object = jsonList.getJSONObject(i);
                String name = object.getString("name");
                String func = object.getString("func");
                Logs.d(TAG, "name--->" + name);
                Logs.d(TAG, "func--->" + func);
                final WebOperatorVo oper = new WebOperatorVo(name, func);
                operList.add(oper);
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Choosing an entry runs its func string as JavaScript in this WebView;
                    // cancelling does nothing.
                    new OperatorDialog<WebOperatorVo>(activity, operList, new OperatorDialog.OperatorListener<WebOperatorVo>() {
                        @Override
                        public void onSelectOperator(WebOperatorVo oper) {
                            Logs.d(TAG, "oper---->" + oper.getFunc());
                            webView.loadUrl("javascript:" + oper.getFunc());
                            Logs.d(TAG, "success");
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).showDialog();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到功能首页
     */
    @JavascriptInterface
    public void gotoMenuPage() {
        Logs.d(TAG, "gotoMenuPage--->");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                // number -1 is returned as the result extra to whichever activity started this one
                // for a result, and then this activity is finished.
                intent.putExtra("number", -1);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }

    /**
     * 添加webViewFragment
     *
     * @param url
     */
    @JavascriptInterface
    public void gotoNextFragment(final String url, final int reloadTag) {
        Log.d(TAG, "gotoNextFragment-->url:" + url + ", reloadTag:" + reloadTag);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A YTFragmentActivity host gets a new WebViewFragment pushed on top. Any other
                // host opens WebViewActivity with the url exactly as given.
                if (activity instanceof YTFragmentActivity) {
                    Fragment fragment = ((YTFragmentActivity) activity).getCurrentFragment();
                    // reloadTag 1 marks the current web fragment for reload; any other value
                    // clears the mark.
                    if (fragment != null && fragment instanceof WebViewFragment) {
                        ((WebViewFragment) fragment).setReloadTag(reloadTag == 1 ? true : false);
                    }
                    Bundle bundle = new Bundle();
                    if (url.startsWith("file:///")) {
                        String resUrl = ServiceUrlManager.getResourceAbsUrl(url.replace("file:///", ""));
                        bundle.putString("URL", resUrl);
                    } else if (url.startsWith("http")) {
                        bundle.putString("URL", url);
                    } else {
                        String resUrl = ServiceUrlManager.getResourceAbsUrl(url);
                        bundle.putString("URL", resUrl);
                    }
                    WebViewFragment webViewFragment = new WebViewFragment();
                    webViewFragment.setArguments(bundle);
                    ((YTFragmentActivity) activity).addFragment(webViewFragment, true);
                } else {
                    WebViewActivity.open(activity, url);
                }
            }
        });
    }

    /**
     * post请求
     *
     * @param json
     */
    @JavascriptInterface
    public void EZEX_post(String json) {
        final String type = json;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passing a null cache key means a response from this path is never stored in
                // dataCache.
                post(type, null);
            }
        });
    }

    /**
     * post请求,支持缓存
     *
     * @param json
     */
    @JavascriptInterface
    public void postCache(String json) {
        Logs.d("TAG", "postCache======="+json);
        JSONObject jObj  ;
        try {
            // Invalid JSON is logged and the call ends; the page gets no callback.
            jObj = new JSONObject(json);
        } catch (JSONException e) {
            Logs.e(TAG, "非法的json格式："+json, e);
            return;
        }
        // The request is described by "options", which post parses; "key" names the cache slot,
        // and "needUpdate" (false when missing) forces a network call.
        final String cacheKey = jObj.optString("key");
        final JSONObject optionsJ = jObj.optJSONObject("options");
        final String succFunc = optionsJ != null ? optionsJ.optString("success") : "";
        final boolean needUpdate = jObj.optBoolean("needUpdate");

        System.out.println(jObj.toString());

       // Without options or without a success function, nothing happens and no callback fires.
       if(optionsJ==null||"".equals(optionsJ.toString())||"".equals(succFunc)){
           return ;
       }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When a cached entry exists and no update is asked for, the raw text is passed
                // unquoted as a JavaScript literal. For example, a cached {"a":1} gives
                // cb({"a":1}). Otherwise the request is sent, and post refreshes the cache.
                if(needUpdate){
                    post(optionsJ.toString(), cacheKey);
                }else{
                    String result = dataCache.get(cacheKey);
                    if(result != null){
                        webView.loadUrl("javascript:" + succFunc + "(" + result + ")");
                    }else{
                        post(optionsJ.toString(), cacheKey);
                    }
                }
            }
        });
    }

    /**
     * post请求
     *
     * @param json1
     */
    private void post(final String json1, final String cacheKey) {
        final JSONObject object;
        Logs.d(TAG, "服务端HTTP请求-->" + json1);
        try {
            // Invalid JSON is logged and dropped; the page's failure function is not called.
            object = new JSONObject(json1);
        } catch (JSONException e) {
            Log.e(TAG, "非法的json格式：" + json1, e);
            return;
        }
        // Address resolution: a non-http url containing "VehicleMobile" is prefixed with
        // Constans.SERVICE_NEW_CAR, so "/VehicleMobile/x" becomes SERVICE_NEW_CAR +
        // "/VehicleMobile/x". Every other relative url goes through getServiceAbsUrl.
        url=object.optString("url");
       if(!url.startsWith("http")){
           if(url.contains("VehicleMobile")){
              url=Constans.SERVICE_NEW_CAR+url;
           }else{
               url = ServiceUrlManager.getServiceAbsUrl(object.optString("url"));
           }
       }
        // params is passed on as the request body text; success and failure are JavaScript
        // function names and read "" when missing.
        String params = object.optString("params");
        final String success = object.optString("success");
        final String failure = object.optString("failure");
        String isE = object.optString("isEncrypt");
        // isEncrypt "1" picks the encrypted path. Its fresh key is given both to the response
        // handler and to APPRestClient.post.
        if (isE != null && isE.equals("1")) {
            String encryptKey = CryptoUtil.genRandomKey();
            AppJSResponseHandler responseHandler = new AppJSResponseHandler(encryptKey) {
                @Override
                public void onSuccess(String result, String successFunc) {
                    try {
                        // Any response that reaches onSuccess closes the wait panel first,
                        // whatever its status.
                        if (waitDialog != null) {
                            waitDialog.dismiss();
                        }
                        JSONObject obj = new JSONObject(result);
                        // optString returns "" when STATUS is missing, so such a response skips
                        // both status branches and goes on to caching and the callback.
                        String status = obj.optString("STATUS");
                        // Status "005" shows one modal dialog with the response's MSG. The page's
                        // success function is not called, and confirming runs sessionTimeOut,
                        // which logs out and returns to the home page.
                        if (status != null && status.equals("005")) {
                            if (builder != null)
                                return;
                            AppConstants.main = true;
                            builder = new AlertDialog.Builder(activity);
                            builder.setMessage(new JSONObject(result).optString("MSG"));
                            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int arg1) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    builder = null;
									if(waitDialog!=null){
                                        waitDialog.dismiss();
									}
                                    sessionTimeOut();

                                }
                            }).setNegativeButton(null, null);
                            builder.setCancelable(false);
                            builder.show();
                            return;
                        } else if (status + "" != null && (status + "").equals("009")) {
                            // Status "009" sends the same JSON again with the same cache key. This
                            // handler returns, leaving the page callback to the handler of the new
                            // request.
                            post(json1, cacheKey);

                            return;
                        }
                    } catch (JSONException e) {
                        // A response that is not JSON is only logged here. Control then goes on to
                        // caching, and the JSONObject built for the callback below fails too, so
                        // the page is not called.
                        Logs.e(TAG, e.getMessage(), e);
                    }
                    // The raw response is cached before the callback, but only when the request
                    // came with a non-empty key.
                    if(cacheKey!=null&&!"".equals(cacheKey)&&result!=null){
                        dataCache.put(cacheKey, result);
                    }
                    try {
						// The result is passed as an object literal rather than a string. For
						// example, {"a":1} gives success({"a":1}).
						webView.loadUrl("javascript:" + successFunc + "(" + new JSONObject(result) + ")");
					} catch (JSONException e) {
						e.printStackTrace();
					}
                }

                @Override
                public void onFailure(int errorCode, String failureFunc) {
                    // The error code is passed as a quoted string. For example, code 500 gives
                    // fail('500').
                    webView.loadUrl("javascript:" + failureFunc + "('" + errorCode + "')");
                }
            };
                // The page's function names are set on the handler before the request is sent.
                responseHandler.successFunc = success;
                responseHandler.failureFunc = failure;
                APPRestClient.post(url, params, "application/json", responseHandler, encryptKey);

        } else {
            // Plain path: it handles "005", "009", caching and callbacks exactly as the encrypted
            // path does, but with no key.
            AppJSResponseHandler responseHandler = new AppJSResponseHandler() {
                @Override
                public void onSuccess(String result, String successFunc) {
                    try {
                        if (waitDialog != null) {
                            waitDialog.dismiss();
                        }
                        JSONObject obj = new JSONObject(result);
                        String status = obj.optString("STATUS");
                        if (status != null && status.equals("005")) {
                            if (builder != null)
                                return;
                            AppConstants.main = true;
                            builder = new AlertDialog.Builder(activity);
                            builder.setMessage(new JSONObject(result).optString("MSG"));
                            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int arg1) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    builder = null;
                                        if(waitDialog!=null){
                                        waitDialog.dismiss();
								}
                                    sessionTimeOut();

                                }
                            }).setNegativeButton(null, null);

                            builder.setCancelable(false);
                            builder.show();
                            return;
                        } else if (status + "" != null && (status + "").equals("009")) {
                            post(json1, cacheKey);
                            return;
                        }
                    } catch (JSONException e) {
                        Logs.e(TAG, e.getMessage(), e);
                    }
                    if(cacheKey!=null&&!"".equals(cacheKey)&&result!=null){
                        dataCache.put(cacheKey, result);
                    }
                    try {
						webView.loadUrl("javascript:" + successFunc + "(" + new JSONObject(result) + ")");
					} catch (JSONException e) {
						e.printStackTrace();
					}

                }

                @Override
                public void onFailure(int errorCode, String failureFunc) {
                    webView.loadUrl("javascript:" + failureFunc + "('" + errorCode + "')");
                }
            };
            responseHandler.successFunc = success;
            responseHandler.failureFunc = failure;
            APPRestClient.post(url, params, "application/json", responseHandler);
        }
    }

    /**
     * 获取手机通讯簿
     */
    @JavascriptInterface
    public void showAddressBook(String callback) {
        Intent intent = new Intent(activity, ContactsActivity.class);
        Bundle bundle = new Bundle();
        // The WebView's hashCode and the callback name go to ContactsActivity as extras. The
        // activity is started without asking for a result.
        bundle.putInt("hashcode", webView.hashCode());
        bundle.putString("callback", callback);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void EZEX_updateimg(String str) {
        Logs.d("TAG", "调用UpdateImage==="+str);
        final String json = str;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json1 = new JSONObject(json);
                    String callBack = "";
                    String imagetype = "";
                    String url = "";
                    // callBack and url are kept in static AppConstants fields because the picture
                    // comes back later, through the static onImageResult.
                    if (json1.has("callBack")) {
                        callBack = json1.getString("callBack");
                        AppConstants.imagecallback = callBack;
                    }
                    if (json1.has("type")) {
                        imagetype = json1.getString("type");
                    }
                    if (json1.has("url")) {
                        url = json1.getString("url");
                        AppConstants.url = url;
                    } else {
                        // The stored url is reset to "" when absent, so a url from an earlier
                        // upload is not sent back again.
                        url = "";
                        AppConstants.url = url;
                    }
                    // type "0" goes to the camera (message 2) and "1" to the album (message 1);
                    // any other value, including a missing type, leads to message 3 and a failure
                    // toast.
                    if (imagetype.equals("0")) {
                        photoHandler.sendEmptyMessage(2);
                    } else if (imagetype.equals("1")) {
                        photoHandler.sendEmptyMessage(1);
                    } else {
                        photoHandler.sendEmptyMessage(3);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 调用相机
     */
    private void takePhoto() {
        try {
            Logs.d("TAG", "camera调用拍照....");
            // A photo needs mounted external storage; without it, the user sees a toast and no
            // camera is opened.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // The name and folder are kept in static fields because onImageResult rebuilds the
                // file path from them.
                AppConstants.PHOTO_NAME = getPhotoFileName();
                AppConstants.PHOTO_PATH = Environment.getExternalStorageDirectory() + "/temple/";
                File dir = new File(AppConstants.PHOTO_PATH);
                if (!dir.exists())
                    dir.mkdirs();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File f = new File(dir, AppConstants.PHOTO_NAME);
                Uri u = Uri.fromFile(f);
                intent.putExtra("orientation", 0);
                // EXTRA_OUTPUT asks the camera app to write the full image into this file instead
                // of returning it in the intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                // Request code 11 is the one onImageResult treats as a camera result.
                activity.startActivityForResult(intent, 11);
            } else {
                ToastTools.showShort(activity, "没有储存卡,无法保存图片!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用当前时间给取得的图片命名
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quotes make IMG a literal, so names look like "IMG_" followed by yyyyMMdd_HHmmss and
        // ".png". Two photos taken in the same second get the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".png";
    }

    /**
     * 调用相册
     */
    private void gotoSelectImage() {
        Intent getAlbum;
        // A device whose Build.MODEL contains "MI" gets ACTION_PICK; every other device gets
        // ACTION_GET_CONTENT.
        if (Build.MODEL.contains("MI")) {
            getAlbum = new Intent(Intent.ACTION_PICK, null);
        } else {
            getAlbum = new Intent(Intent.ACTION_GET_CONTENT, null);
        }
        getAlbum.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getAlbum.setType("image/*");
        // setType clears the data URI that setData set, so setDataAndType sets both together.
        getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        getAlbum.putExtra("return-data", true);
        // Request code 10 is the one onImageResult treats as an album result.
        activity.startActivityForResult(Intent.createChooser(getAlbum, "选择相册"), 10);
        activity.setResult(1, getAlbum);
    }

    /**
     * 拍照(11)或相册(10)的结果：图片以 data URL 交给页面的 imagecallback，第二个参数为页面给的 url
     */
    public static void onImageResult(Activity activity, WebView webView, int requestCode, int resultCode, Intent data) {
        // Only request codes 10 and 11 with RESULT_OK and a live WebView are handled. The host
        // activity has to pass its own onActivityResult here.
        if ((requestCode != 10 && requestCode != 11) || resultCode != Activity.RESULT_OK || webView == null) {
            return;
        }
        try {
            // A camera result (11) reads the file that takePhoto named; an album result (10) opens
            // the content URI returned in the intent.
            InputStream in = requestCode == 11 ? new FileInputStream(new File(AppConstants.PHOTO_PATH, AppConstants.PHOTO_NAME))
                    : activity.getContentResolver().openInputStream(data.getData());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the stream in chunks of up to 8192 bytes until read returns -1.
            for (int len; (len = in.read(buffer)) > -1; ) {
                out.write(buffer, 0, len);
            }
            in.close();
            // A camera photo is labelled image/png. An album image uses the resolver's MIME type,
            // falling back to image/jpeg when that is null.
            String type = requestCode == 11 ? "image/png" : activity.getContentResolver().getType(data.getData());
            // The page gets imagecallback('data:<type>;base64,<bytes>','<url>'). NO_WRAP keeps the
            // Base64 on one line so it fits inside a single-quoted string; three input bytes
            // become four Base64 characters.
            webView.loadUrl("javascript:" + AppConstants.imagecallback + "('data:" + (type == null ? "image/jpeg" : type)
                    + ";base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP) + "','" + AppConstants.url + "')");
        } catch (Exception e) {
            // Any failure, such as a missing file or a null intent, is logged, and the page gets
            // no callback.
            Logs.e(TAG, "读取图片失败", e);
        }
    }

    /**
     * Created with the no-argument Handler constructor, so handleMessage runs on the looper of the
     * thread that built the plugin. Message 1 opens the album, 2 opens the camera, and anything
     * else shows a failure toast.
     */
    private Handler photoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                gotoSelectImage();
            } else if (msg.what == 2) {
                takePhoto();
            } else {
                Toast.makeText(activity, "调用图像上传失败", Toast.LENGTH_SHORT).show();
            }
        }

    };

    /**
     * Shared between the dialog text and the call button's listener; each call resets it before
     * reading phoneNo.
     */
    String phone = "";

    /**
     * 拨打电话
     */
    @JavascriptInterface
     public void EZEX_callPhone(String teleNum) {

        Logs.d("TAG", "callPhone========"+teleNum);
        final String phoneNum = teleNum;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                // The input is JSON carrying "phoneNo". Without it, the dialog asks to call an
                // empty number.
                JSONObject json = new JSONObject(phoneNum);
                phone = "";
                if (json.has("phoneNo")) {
                    phone = json.getString("phoneNo");
                    // Dashes and spaces are removed, so "12-34 56" becomes "123456".
                    phone = phone.replace("-", "").replace("  ", " ").replace(" ", "").trim();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("温馨提示");
                builder.setMessage("确定拨打电话：" + phone + "?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Uri uri = Uri.parse("tel:" + phone);
                        // ACTION_CALL starts the call at once instead of opening the dialer. Any
                        // exception from startActivity is caught and only printed.
                        Intent intent = new Intent(Intent.ACTION_CALL, uri);
                        try {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // The user has to answer with one of the two buttons; the back key cannot close
                // the dialog.
                builder.setCancelable(false);
                builder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    });
    }
    /**
     * 打开地图页面
     */
    @JavascriptInterface
    public void EZEX_callMap(String str){
        Logs.d("TAG", "callMap======="+str);
        final String json=str;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                JSONObject json1 = new JSONObject(json);
                String location = "";
                if (json1.has("location")) {
                    location = json1.getString("location");
                }
                Intent intent = new Intent(activity, WebMapActivity.class);
                // WebMapActivity gets intentFlag 2 and the location text as addressDetail; a
                // missing location is passed as "".
                intent.putExtra("intentFlag", 2);
                intent.putExtra("addressDetail", location);
                activity.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    });
}

    /**
     * 跳转计算器
     */
    @JavascriptInterface
    public void EZEX_callCalculator(String str) {

        Logs.d("TAG", "callMap=======" + str);
        final String json = str;
        activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                    JSONObject json1 = new JSONObject(json);
                    // totalPrice starts as "0", so a missing field also gives the calculator 0.
                    String totalPrice = "0";
                    if (json1.has("totalPrice")) {
                        totalPrice = json1.getString("totalPrice");
                    }
                    Intent intent = new Intent(activity, LoanCalculatorActivity.class);
                    double price = 0;
                    try {
                        // For example, "350000.5" becomes 350000.5 and is passed as a double
                        // extra.
                        price = Double.valueOf(totalPrice);
                    } catch (NumberFormatException e) {
                        // 空的或非数字的总价按未给出(0)处理
                    }
                    intent.putExtra("totalPrice", price);
                    activity.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * 跳转到更多
     */
    @JavascriptInterface
     public void EZEX_goHomeMoreFragment() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

        // Reads the home-page data saved under "SAVE_HOMEPAGE_DATA_1". An empty value, or a host
        // that is not a YTFragmentActivity, means nothing opens.
        String result=SharedPreferenceUtil.getInfoFromShared("SAVE_HOMEPAGE_DATA_1", "");
        // 更多页面只在主界面(YTFragmentActivity)中打开
        if(StringUtil.isNotEmpty(result) && activity instanceof YTFragmentActivity){
			// The saved JSON is parsed into HomePageBaseDataVo and written back out with Gson, so
			// only fields that class knows reach the "menuInfo" argument.
			HomePageBaseDataVo nowBaseDataResult =new Gson().fromJson(result, HomePageBaseDataVo.class);
			Bundle bundle = new Bundle();
			bundle.putString("menuInfo", new Gson().toJson(nowBaseDataResult));
		     HomeMoreFragment homeMoreFragment = new HomeMoreFragment();
			 homeMoreFragment.setArguments(bundle);
			
			((YTFragmentActivity) activity).changeFragment(homeMoreFragment,true,false);
          }
      }
    });
}

    @JavascriptInterface
    public void EZEX_collect(String str) {
        // Shows the page's string as a short toast.
        ToastTools.showShort(activity, str);
    }
    /**
     * 跳转浏览器打开链接
     */
    @JavascriptInterface
    public void EZEX_JumpUrl(String str){
        final String StrUrl=str;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty string per StringTools.isEmpty is ignored; otherwise ACTION_VIEW lets
                // the system choose which app opens the link.
                if(!StringTools.isEmpty(StrUrl)){
                    Uri uri = Uri.parse(StrUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                }

            }
        });
    }
    /**
     * 插件登录方法
     */
    @JavascriptInterface
    public void EZEX_getLoginInfo_Newcar(final String callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Despite its name, the argument is JSON whose "callback" field is required.
                    // Without that field, the exception skips everything below.
                    JSONObject jsonobject =new JSONObject(callback);
                    // The WebView, the callback and the isNewCar flag are stored in static
                    // AppConstants fields, where they can be reached after a later login.
                    AppConstants.loginWebView = webView;
                    AppConstants.newCarCallback = jsonobject.getString("callback");
                    AppConstants.isNewCar = true;
                    // A logged-in user's info is sent to the callback at once as a quoted JSON
                    // string.
                    if (UserManager.getInstance().isLogin()) {
                        String loginInfo =  new Gson().toJson(UserManager.getInstance().getUserInfo());
                        webView.loadUrl("javascript:" + AppConstants.newCarCallback + "('" + loginInfo + "')");
                    } else {
                        // Before asking for a login, the turn URL is set to "FROMMAIN" and
                        // JUMP_URL is cleared. MainActivity then shows its login prompt, and other
                        // hosts only show a toast.
                        UserManager.getInstance().setTurnURL("FROMMAIN");
                        AppConstants.JUMP_URL = null;
                        if (activity instanceof MainActivity) {
                            ((MainActivity) activity).showLoginInfo();
                        } else {
                            ToastTools.showShort(activity, "尚未登录,请登录");
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        });

    }
}
