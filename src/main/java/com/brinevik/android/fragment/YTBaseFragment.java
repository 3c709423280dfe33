package com.brinevik.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinevik.android.activity.YTBaseActivity.MainThreadReceiver;
import com.brinevik.android.activity.YTFragmentActivity;

import de.greenrobot.event.EventBus;

/**
 * Base of the app's pages. After the layout getContentLayout() is inflated, initView,
 * initAction and initData run in that order. Events posted on EventBus reach onEvent on the main
 * thread while the page exists.
 */
public abstract class YTBaseFragment extends Fragment {

	protected YTFragmentActivity activity;

	protected View contentView;

	private final MainThreadReceiver eventReceiver = new MainThreadReceiver() {
		@Override
		protected void deliver(Object event) {
			onEvent(event);
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Pages can only live in a YTFragmentActivity; any other host makes this cast throw
		// ClassCastException.
		this.activity = (YTFragmentActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered for the fragment's whole life, not its view's, so onEvent also runs while the
		// page sits on the back stack without a view.
		EventBus.getDefault().register(eventReceiver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Not attached here: the fragment manager adds the view to the container itself.
		contentView = inflater.inflate(getContentLayout(), container, false);
		// Runs every time the view is made again, e.g. when Back brings a replaced page back, so
		// listeners and data loading repeat.
		initView();
		initAction();
		initData();
		return contentView;
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(eventReceiver);
		super.onDestroy();
	}

	/** 页面布局 */
	public abstract int getContentLayout();

	/** 初始化控件 */
	public abstract void initView();

	/** 设置事件监听 */
	public abstract void initAction();

	/** 加载数据 */
	public abstract void initData();

	public View findViewById(int id) {
		// Usable only from onCreateView on; contentView is null before that.
		return contentView.findViewById(id);
	}

	/**
	 * Closes this page: goes back to the page below it (pages shown over it close too). Does
	 * nothing once the page is no longer on the back stack, e.g. after a page was shown in its
	 * place as the new root.
	 */
	public void finish() {
		FragmentManager manager = getFragmentManager();
		// The manager is null once the page is detached; the tag is null only for pages shown
		// without YTFragmentActivity.
		if (manager != null && getTag() != null) {
			// YTFragmentActivity names each back-stack entry after the tag of the page it shows
			manager.popBackStack(getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	/**
	 * A key press on the activity, handed to the current page first.
	 *
	 * @return true if the page used the key
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// By default the page does not use the key, and the activity handles it.
		return false;
	}

	/**
	 * An event posted on EventBus, delivered on the main thread whatever thread posted it.
	 */
	public void onEvent(Object event) {
	}
}
