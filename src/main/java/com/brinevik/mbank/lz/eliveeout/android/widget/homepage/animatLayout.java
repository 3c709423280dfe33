/*
 * View group whose height can be set as a float through its layout params; onLayout is empty, so
 * any children are never positioned.
 */
package com.brinevik.mbank.lz.eliveeout.android.widget.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class animatLayout extends ViewGroup {
	
	private float mHeight = 0f;

	public animatLayout(Context context) {
		super(context);
	}
	
	public animatLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public animatLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}
	
	public float getMyHeight(){
		return mHeight;
	}
	
	public void setMyHeight(float h){
		// Unchanged values are skipped, and the height is truncated to int. Any LayoutParams type
		// works, but params must already be set.
		if ( mHeight != h ) {
			mHeight = h;
			ViewGroup.LayoutParams params = getLayoutParams();
			params.height = (int) h;
			setLayoutParams(params);
		}
	}

}
