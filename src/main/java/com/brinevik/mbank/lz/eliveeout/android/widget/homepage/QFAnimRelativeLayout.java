/*
 * Relative layout whose height can be set as a float, with each new value written into its layout
 * params.
 */
package com.brinevik.mbank.lz.eliveeout.android.widget.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 动画容器控件
 */
public class QFAnimRelativeLayout extends RelativeLayout {
	
	private float mHeight = 0f;

	public QFAnimRelativeLayout(Context context) {
		super(context);
	}

	public QFAnimRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QFAnimRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 获取当前设置的高度
	 * @return
	 */
	public float getMyHeight(){
		return mHeight;
	}
	
	/**
	 * 动态设置控件高度
	 * @param h
	 */
	public void setMyHeight(float h){
		// Unchanged values skip the relayout. The height is truncated to int, so 120.7 gives 120.
		// The cast needs RelativeLayout params already set on this view.
		if ( mHeight != h ) {
			mHeight = h;
			LayoutParams params = (LayoutParams) getLayoutParams();
			params.height = (int) h;
			setLayoutParams(params);
		}
	}
}
