/*
 * Holds the home page's swipe factor and its two scroll durations as shared compile-time
 * constants.
 */
package com.brinevik.mbank.lz.eliveeout.android.widget.homepage;

public class HomePageConstants {
	/** 左右滑动因子 */
	public static final float SCROLL_FACTOR = 0.75F;
	/** 首页条目滚动持续时间 */
	public static final int touchScrollDuration = 300;
	/** 平滑滚动持续时间 */
	public static final int SMOOTH_SCROLL_DURATION = 50;
}
