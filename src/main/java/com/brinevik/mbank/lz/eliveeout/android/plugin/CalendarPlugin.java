/*
 * Shows a native calendar picker requested by page script. showCalendarView parses a JSON request
 * and shows one lazily created CalendarView on the UI thread. The plugin passes itself to that
 * view as its CalendarJsImpl, so the view can call hideCalendar, which runs a page function
 * through the WebView.
 */
package com.brinevik.mbank.lz.eliveeout.android.plugin;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brinevik.android.plugin.YTBasePlugin;
import com.brinevik.android.view.calendar.CalendarJsImpl;
import com.brinevik.android.view.finacncialcalendar.activity.CalendarView;
import com.brinevik.logs.Logs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定义一个类，名字叫CalendarPlugin，继承YTBasePlugin类：
 *CalendarPlugin类继承YTBasePlugin，并实现JS接口
 */
public class CalendarPlugin extends YTBasePlugin implements CalendarJsImpl{
	public static final  String NAME = "CalendarJs";
    private final static String TAG = "CalendarPlugin";
    private Activity activity;
    private WebView webView;
    /**
     * Created on the first showCalendarView call and reused afterwards, so repeated requests drive
     * one view instead of building new ones.
     */
    CalendarView calendarView;

    public CalendarPlugin(Activity activity,WebView webView){
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public void showCalendarView(final String data) {
        Logs.d(TAG, "showCalendarView------>"+data);
        // Script bridge calls arrive off the UI thread, so parsing and view work are posted to it;
        // a malformed JSON string only prints a stack trace and shows nothing.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(data);
                    // Every key is optional and a missing one is passed on as an empty string,
                    // e.g. {"id":"d1"} gives id "d1", func "" and toDay "".
                    String id="";
                    String func = "";
                    String toDay="";
                    if(json.has("id"))
                        id = json.getString("id");
                    if(json.has("toDay"))
                        toDay = json.getString("toDay");
                    if(json.has("callback"))
                        func = json.getString("callback");
                    // The first argument tells the view whether it already existed: false on the
                    // first call, true on every later one.
                    if(calendarView==null){
                        calendarView = new CalendarView(activity,CalendarPlugin.this);
                        calendarView.showCalendarView(false, null, webView,id,func,toDay);
                    }else {
                        calendarView.showCalendarView(true, null, webView,id,func,toDay);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


	@Override
	public void showCalendar() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	@Override
	public void hideCalendar() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				StringBuilder sb = new StringBuilder();
				sb.append("javascript:_hideKeyboard();");
				webView.loadUrl(sb.toString());
			}
		});
	}
	
}
