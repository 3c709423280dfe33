/*
 * Shows native on-screen keyboards for inputs in a WebView page and reports typed values back to
 * page script. Each show method parses a JSON request and stores the input's id and callback name
 * in fields. It then hides any keyboard already shown and creates a fresh AllKeyBoard with this
 * plugin as its KeyBoardJsImpl. The keyboard calls back into updateDigitNumber and hideKeyboard,
 * which read the stored fields to build javascript: URLs, so each new show request redirects all
 * later callbacks to the new input.
 */
package com.brinevik.mbank.lz.eliveeout.android.plugin;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brinevik.android.plugin.YTBasePlugin;
import com.brinevik.android.view.keyboard.AllKeyBoard;
import com.brinevik.android.view.keyboard.KeyBoardJsImpl;
import com.brinevik.logs.Logs;
import com.brinevik.utils.StringTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定义一个类，名字叫KeyBoardPlugin，继承YTBasePlugin类：
 */
public class KeyBoardPlugin extends YTBasePlugin implements KeyBoardJsImpl{
	public static final  String NAME = "KeyBoardJs";
    private final static String TAG = "KeyBoardPlugin";
    private Activity activity;
    private WebView webView;
    AllKeyBoard keyBoard;
    /**
     * Id and callback of the input named by the latest show request; the callbacks read them, and
     * they stay null until a request has been parsed.
     */
    String input_id;
    String input_callback;

    public KeyBoardPlugin(Activity activity,WebView webView){
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public void EZEX_showAllKeyBoard(final String json) {
        // Posted to the UI thread because bridge calls arrive off it; text, leng, id and callback
        // are all required here, or get/getInt throw JSONException and no keyboard appears.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String text = (String) jsonObject.get("text");
                    int length = jsonObject.getInt("leng");
                    input_id = (String) jsonObject.get("id");
                    input_callback = (String) jsonObject.get("callback");
                    // The previous keyboard is dismissed before the field is overwritten and the
                    // reference to it is lost.
                    if (keyBoard != null)
                        keyBoard.hideKeyboard(false);
                    keyBoard = new AllKeyBoard(activity, false, 1, KeyBoardPlugin.this,true,"0");
                    keyBoard.clear();
                    // A positive leng is passed on as the length, e.g. leng 6 calls
                    // showKeyboard(6); 0 or a negative value uses the no-argument form.
                    if (length <= 0)
                        keyBoard.showKeyboard();
                    else
                        keyBoard.showKeyboard(length);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void EZEX_showNumberKeyBoard(final String json) {
        Logs.d(TAG, "showNumberKeyBoard----->"+json);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Unlike the other show methods, text and leng are optional here: optString
                    // gives an empty string for a missing key, and an empty leng picks the
                    // no-argument showKeyboard.
                    String text = jsonObject.optString("text");
                    String leng = jsonObject.optString("leng");
                    input_id = (String) jsonObject.get("id");
                    input_callback = (String) jsonObject.get("callback");
                    if (keyBoard != null)
                        keyBoard.hideKeyboard(false);
                    keyBoard = new AllKeyBoard(activity, false, 2, KeyBoardPlugin.this,true,"9");
                    keyBoard.clear();
                    if (StringTools.isEmpty(leng)) {
                        keyBoard.showKeyboard();
                    } else {
                        keyBoard.showKeyboard(Integer.parseInt(leng));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void showMoneyKeyBoard(final String json) {
        Logs.d(TAG, "showMoneyKeyBoard------>"+json);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String text = jsonObject.optString("text");
                    int length = jsonObject.getInt("leng");
                    input_id = (String) jsonObject.get("id");
                    input_callback = (String) jsonObject.get("callback");
                    if (keyBoard != null)
                        keyBoard.hideKeyboard(false);
                    keyBoard = new AllKeyBoard(activity, false, 2, KeyBoardPlugin.this,true,"11");
                    keyBoard.clear();
                    if(length <= 0)
                        keyBoard.showKeyboard();
                    else
                        keyBoard.showKeyboard(length);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void showPwdKeyboard(final String json) {
        Logs.d(TAG, "showPwdKeyBoard------>"+json);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // max is required and always passed as the length; the catch takes any
                    // Exception, not only JSONException.
                    int maxLength = jsonObject.getInt("max");
                    input_id = (String) jsonObject.get("id");
                    input_callback = (String) jsonObject.get("callback");
                    if (keyBoard != null)
                        keyBoard.hideKeyboard(false);
                    keyBoard = new AllKeyBoard(activity, false, 1, KeyBoardPlugin.this,true,"0");
                    keyBoard.showKeyboard(maxLength);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


	@Override
	public void updateDigitNumber(final StringBuffer inputValue, final int currentLength) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				StringBuilder sb = new StringBuilder();
				// Calls the stored callback with one string of four "|"-joined fields: value,
				// input id, current length and the literal false. For example, callback onKey,
				// value 12, id amt and length 2 give javascript:onKey("12|amt|2|false"). Value and
				// id are escaped, but the callback name goes in as given.
				sb.append("javascript:").append(input_callback).append("(\"").append(escapeJsString(String.valueOf(inputValue))).append("|").append(escapeJsString(String.valueOf(input_id))).append("|").append(currentLength).append("|").append("false").append("\")");
				// 不输出输入的内容(可能是密码)
				Logs.d(TAG, "updateDigitNumber-->length:"+currentLength);
				webView.loadUrl(sb.toString());
			}
		});
	}

	@Override
	public void hideKeyboard() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				StringBuilder sb = new StringBuilder();
				// Passes the stored id so the page knows which input lost its keyboard; a null id
				// becomes the text "null" through String.valueOf.
				sb.append("javascript:_hideKeyboard(\"").append(escapeJsString(String.valueOf(input_id))).append("\");");
				webView.loadUrl(sb.toString());
			}
		});
	}

	private static String escapeJsString(String value) {
		StringBuilder out = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c < 128 && Character.isLetterOrDigit(c)) {
				out.append(c);
			} else {
				out.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
			}
		}
		return out.toString();
	}

	@Override
	public void preShowKeyboard() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}
}
