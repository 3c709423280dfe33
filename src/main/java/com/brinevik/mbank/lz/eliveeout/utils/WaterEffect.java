package com.brinevik.mbank.lz.eliveeout.utils;

import android.app.Activity;

/**
 * 水波转场效果，由 ActivityAnimationTool.init 传入.
 */
public interface WaterEffect {

	/** 跳转前在当前页面准备效果 */
	void prepare(Activity currActivity);

	/** 目标页面启动后播放效果，showTime 为显示时间 */
	void animate(Activity destActivity, int showTime);

	/** 停止效果 */
	void cancel();

	/** 清除目标页面上的效果 */
	void clean(Activity destActivity);

	/** 初始化目标页面的效果 */
	void prepareAnimation(Activity destActivity);
}
