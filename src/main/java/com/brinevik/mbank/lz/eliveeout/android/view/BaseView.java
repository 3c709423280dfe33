/*
 * Base class for custom layouts built around one root view: both constructors store the activity
 * and root, then call initView, initData and initAction in that order.
 */
package com.brinevik.mbank.lz.eliveeout.android.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 自定义布局基类
 */
public abstract class BaseView {

	protected Activity activity;
	protected View viewRoot;

	public BaseView(Activity activity, View view) {
		super();
		this.activity = activity;
		this.viewRoot = view;
		// Runs before subclass field initializers, because this is still the superclass
		// constructor.
		initView();
		initData();
		initAction();
	}

	public BaseView(Activity activity) {
		super();
		this.activity = activity;
		// Null parent: the inflated root is not attached anywhere.
		viewRoot = LayoutInflater.from(activity).inflate(getContentLayout(),
				null);
		initView();
		initData();
		initAction();
	}

	protected View findViewById(int id) {
		return this.viewRoot.findViewById(id);
	}

	public View getView() {
		return viewRoot;
	}

	/**
	 * 获取内容布局id
	 */
	protected abstract int getContentLayout();

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void initAction();

}
