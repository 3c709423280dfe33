package com.brinevik.mbank.lz.eliveeout.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Every method uses the effect stored by init, so init must run first or each call throws
 * NullPointerException.
 */
public class ActivityAnimationTool {
    private static WaterEffect mEffect;//水波效果

    /**
     * 为水波效果设置值
     *
     * @param effect
     */
    public static void init(WaterEffect effect) {
        mEffect = effect;
    }

    /**
     * 跳转到startActivity
     *
     * @param currActivity
     * @param intent
     */
    public static void startActivity(Activity currActivity, Intent intent) {
        mEffect.prepare(currActivity);//水波效果
        currActivity.startActivity(intent);
        // Zero for both animations turns off the window transition, so only the water effect is
        // seen.
        currActivity.overridePendingTransition(0, 0);
    }

    /**
     * startActivity后启动动画
     *
     * @param destActivity
     * @param showTime     显示时间
     */
    public static void animate(Activity destActivity, int showTime) {
        mEffect.animate(destActivity, showTime);//水波
    }


    /**
     * 清除动画
     *
     * @param destActivity
     */
    public static void cancel(Activity destActivity) {
        mEffect.cancel();
        mEffect.clean(destActivity);
    }

    /**
     * 初始化一些动画效果
     *
     * @param destActivity
     */
    public static void prepareAnimation(Activity destActivity) {
        mEffect.prepareAnimation(destActivity);
    }
}
