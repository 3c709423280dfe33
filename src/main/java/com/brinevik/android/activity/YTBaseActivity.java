package com.brinevik.android.activity;

import android.app.Activity;
import android.os.Bundle;

import com.brinevik.mbank.lz.eliveeout.utils.SharedPreferenceUtil;

import de.greenrobot.event.EventBus;

/**
 * Base of the app's plain activities: sets the page from getContentLayout(), then runs initGui,
 * initAction and initData. Events posted on EventBus reach onEvent on the main thread.
 */
public abstract class YTBaseActivity extends Activity {

	protected Activity activity;

	private final MainThreadReceiver eventReceiver = new MainThreadReceiver() {
		@Override
		protected void deliver(Object event) {
			onEvent(event);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// Set up before the init hooks, so initGui, initAction and initData can already read
		// preferences.
		SharedPreferenceUtil.init(getApplicationContext());
		ActivityTack.getInstanse().addActivity(this);
		// Unregistered in onDestroy; the receiver is an inner object holding this activity, so
		// EventBus would otherwise keep the activity reachable.
		EventBus.getDefault().register(eventReceiver);

		// The layout is set before initGui, so findViewById there finds the page's views.
		setContentView(getContentLayout());
		initGui();
		initAction();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Mirrors onCreate in reverse order.
		EventBus.getDefault().unregister(eventReceiver);
		ActivityTack.getInstanse().removeActivity(this);
		super.onDestroy();
	}

	/** 页面布局 */
	protected abstract int getContentLayout();

	/** 初始化控件 */
	protected abstract void initGui();

	/** 设置事件监听 */
	protected abstract void initAction();

	/** 加载数据 */
	protected abstract void initData();

	/**
	 * An event posted on EventBus, delivered on the main thread whatever thread posted it.
	 */
	public void onEvent(Object event) {
	}

	/**
	 * The object the activities and fragments register on EventBus: its onEventMainThread makes
	 * EventBus deliver on the main thread, while their own onEvent would run on the posting thread.
	 */
	public abstract static class MainThreadReceiver {

		public void onEventMainThread(Object event) {
			deliver(event);
		}

		protected abstract void deliver(Object event);
	}
}
