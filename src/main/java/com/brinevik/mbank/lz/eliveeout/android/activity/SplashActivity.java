/*
 * Runs the splash screen: it builds two image layers in code and slides each into place with a
 * TranslateAnimation lasting SPLASH_DISPLAY_LENGHT, shows the app version and starts JPush. After
 * the same delay, a Handler checks the version stored under NAME_APP_VERSION. If that version is
 * missing or differs, it wipes all shared preferences and records the current one, then starts
 * MainActivity and finishes the splash, so back navigation does not return to it.
 */
package com.brinevik.mbank.lz.eliveeout.android.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.consts.Constans;
import com.brinevik.mbank.lz.eliveeout.utils.SharedPreferenceUtil;
import com.brinevik.utils.AndroidUtil;

/**
 * 启动视图
 * 
 */
public class SplashActivity extends YTBaseActivity {
	// 延迟1.5秒
	private static final int SPLASH_DISPLAY_LENGHT = 1500;
	/**
	 * Key for the version seen on the last launch; delayedStartActivity writes it again right
	 * after wiping shared preferences.
	 */
	public static final String NAME_APP_VERSION = "name_app_version";
	private TextView splashTV; // 版本号
	private LinearLayout layout;
	private LinearLayout layout2;
	public static String NAME_APP_ONE = "2";
	private LinearLayout layoutLeft;
	private LinearLayout layoutLeft2;

	@Override
	protected int getContentLayout() {
		return R.layout.splash;
	}

	@Override
	protected void initGui() {
		this.splashTV = (TextView) findViewById(R.id.splashTV);
		// 1.获得屏幕宽度和高度
		int screenHeigh = getWindowManager().getDefaultDisplay().getHeight();
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		RelativeLayout mainlayout = (RelativeLayout) findViewById(R.id.splashLayout);

		// 2.动态添加第一个linearlayout
		layout = new LinearLayout(this);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);

		// 2-1.设置第一个图的动画,
		TranslateAnimation ta = new TranslateAnimation((-screenWidth * 15 / 32),
				screenWidth / 2 - screenWidth * 15 / 64, screenHeigh / 6,
				screenHeigh / 6);
		ta.setFillEnabled(true);// 动画结束后是否要还原
		// Fill-after keeps each layer where its animation ends; without it the layer would jump
		// back to its start position.
		ta.setFillAfter(true);// 动画结束后是否要停留在图片所到达的位置
		ta.setDuration(SPLASH_DISPLAY_LENGHT);// 设置动画时长

		// 2--2.添加第一个linearlayout里面的内容。为了层叠的效果才做的各种嵌套
		layoutLeft = new LinearLayout(this);
		// Box sized 15/32 by 7/32 of the screen width, matching the centring offset used in ta.
		layoutLeft.setLayoutParams(new LinearLayout.LayoutParams(screenWidth * 15 / 32,
				screenWidth * 7 / 32));
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layoutLeft.setGravity(Gravity.CENTER);

		// 2-2-1 .动态添加一个按钮控件，用以显示启动图
		Button bt = new Button(this);
		bt.setSingleLine(true);
		bt.setBackgroundResource(R.drawable.splash_bg_1);
		// 添加到layoutLeft里面
		layoutLeft.addView(bt);
		// 添加到layout里面
		layout.addView(layoutLeft);
		// 让第一个图打开动画
		layout.startAnimation(ta);

		// 3.动态添加第二个图
		layout2 = new LinearLayout(this);
		// 3--1.由于要居中，高宽为全屏
		layout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		layout2.setOrientation(LinearLayout.VERTICAL);
		layout2.setGravity(Gravity.CENTER_HORIZONTAL);

		// 3-1-1 .设置第二个图的动画,
		TranslateAnimation ta2 = new TranslateAnimation(screenWidth / 2
				- screenWidth * 65 / 128, screenWidth / 2 - screenWidth * 65
				/ 128, screenHeigh * 3 / 5, screenHeigh / 6 + screenWidth * 7
				/ 32 + screenHeigh * 11 / 384);
		ta2.setFillEnabled(true);// 动画结束后是否要还原
		ta2.setFillAfter(true);// 动画结束后是否要停留在图片所到达的位置
		ta2.setDuration(SPLASH_DISPLAY_LENGHT);// 设置动画时长

		// 3--2.添加第2个linearlayout里面的内容。为了层叠的效果才做的各种嵌套
		layoutLeft2 = new LinearLayout(this);

		// Second box sized 75/128 by 11/128 of the screen width.
		layoutLeft2.setLayoutParams(new LinearLayout.LayoutParams(screenWidth * 75 / 128,
				screenWidth * 11 / 128));
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layoutLeft2.setGravity(Gravity.CENTER);

		// 3-2-1 .动态添加一个按钮控件，用以显示启动图
		Button bt2 = new Button(this);
		bt2.setSingleLine(true);
		bt2.setBackgroundResource(R.drawable.splash_bg_2);
		// 添加到layoutLeft里面
		layoutLeft2.addView(bt2);
		// 添加入linearlayout里
		layout2.addView(layoutLeft2);
		// 让第二个图加动画
		layout2.startAnimation(ta2);
		// 4.把layout,layout2加入mainlayout
		mainlayout.addView(layout);
		mainlayout.addView(layout2);

	}

	@Override
	protected void initAction() {
		// 极光推送
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// JPushInterface.onResume and onPause are paired with the activity lifecycle so the push
		// library follows when the screen is visible.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void initData() {
		// 加载webservice参数
		Constans.getInfo();
		// 获取版本号
		splashTV.setText("Version" + AndroidUtil.getAppVersion(activity));
		delayedStartActivity();
	}

	private void delayedStartActivity() {
		// The delay equals the animation duration, so MainActivity starts when both slides have
		// finished.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				String preV = SharedPreferenceUtil
						.getInfoFromShared(NAME_APP_VERSION);
				String currV = AndroidUtil.getAppVersion(activity);
				// A null stored version (first run) also triggers the wipe. removeAllData clears
				// every key, including name_cache_policy written by SetIpActivity, so the version
				// is saved only after the wipe, or it would be erased too.
				if (preV == null || !preV.equals(currV)) {
					// 清除之前的缓存：主要是针对app用户升级使用新版本
					SharedPreferenceUtil.removeAllData();
					SharedPreferenceUtil.setInfoToShared(NAME_APP_VERSION,
							currV);
				}
				Intent mainIntent = new Intent(SplashActivity.this,
						MainActivity.class);
				startActivity(mainIntent);

				// Finishing removes the splash from the back stack, so back from MainActivity does
				// not show it again.
				finish();
			}
		}, SPLASH_DISPLAY_LENGHT);
	}
}
