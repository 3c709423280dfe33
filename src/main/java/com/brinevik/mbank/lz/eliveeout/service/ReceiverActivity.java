/*
 * Handles JPush broadcasts. It first tries to parse the push's custom extra payload as JSON. It
 * then ignores registration, message and notification-arrival actions, and when the user taps a
 * notification it opens the splash screen.
 */
package com.brinevik.mbank.lz.eliveeout.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.brinevik.mbank.lz.eliveeout.android.activity.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息接收
 */
public class ReceiverActivity extends BroadcastReceiver {

    private String value005 = "";
    private String value004 = "";
    private String value003 = "";
    private String value002 = "";
    private String value001 = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String message = bundle.getString(JPushInterface.EXTRA_EXTRA);

        // An empty or missing extra skips the check. A parse failure is only printed, so it never
        // stops the action handling below.
        if (!TextUtils.isEmpty(message)) {
            try {
                // 仅校验附加内容是否为合法JSON
                new JSONObject(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // 无需处理
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // 无需处理
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // 无需处理
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // 点击通知后打开启动页
            Intent intentclear = new Intent(context, SplashActivity.class);
            // A broadcast receiver's context is not an activity, so starting an activity from it
            // needs FLAG_ACTIVITY_NEW_TASK or startActivity throws. setFlags replaces any flags
            // already on the intent.
            intentclear.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentclear);
        }
    }

}
