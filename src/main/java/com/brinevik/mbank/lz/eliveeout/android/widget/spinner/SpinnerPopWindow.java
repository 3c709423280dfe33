/*
 * Shows a header with the current item's text and, on tap, drops the adapter's items in a
 * PopupWindow anchored below it. A header click flips popupWindowShow and then shows or hides the
 * window to match, and any dismissal flips the flag back through onDismiss. The window is built
 * lazily on first show and rebuilt after setAdapter drops it. An item pick writes its tab text to
 * the header, records the position in the adapter, closes the window and forwards the click.
 */
package com.brinevik.mbank.lz.eliveeout.android.widget.spinner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinevik.mbank.lz.eliveeout.R;

public class SpinnerPopWindow extends LinearLayout implements PopupWindow.OnDismissListener, AdapterView.OnItemClickListener {
	
	private Context context = null;
	private LayoutInflater li = null;
	/**
	 * Optional view that is shown while the flag is set and hidden when it clears; when null, only
	 * the popup reacts.
	 */
	private View backImage = null;
	private ListView list = null;
	private PopupWindow mPopupWindow = null;
	private LinearLayout layout;
	private TextView textView;
	private BaseSpinnerPopupWindowAdapter<?> adapter;
	
	// true:popupWindow在显示,false:没在显示
	boolean popupWindowShow = false;
	
	private ImageView mask;
	private AdapterView.OnItemClickListener onItemClickListener = null;
	
	private int count = 1;// popwindow 宽度为控件宽度的倍数
	
	private int height = 0;// 具体的像素点的高度


	/**
	 * 设置弹出框的宽度
	 * 
	 * @param count
	 * 		控件宽度的倍数 决定popWin的宽
	 * @param height
	 * 		弹出框的高度 决定popWin的高
	 */
	public void setPopWindowWidth(int count, int height) {
		// Count is used only when height is nonzero, and both apply only to the next window built,
		// not to one that already exists.
		this.count = count;
		this.height = height;
	}

	public SpinnerPopWindow(Context context) {
		super(context);
		this.context = context;
		setMyView(context, null);
	}

	public SpinnerPopWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setMyView(context, attrs);
	}

	@SuppressLint("NewApi")
	public SpinnerPopWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setMyView(context, attrs);
	}



	private void setMyView(Context context, AttributeSet attrs) {
		if (li != null) {
			li = null;
		}
		li = LayoutInflater.from(context);
		li.inflate(R.layout.merchant_spinner_popup_window, this);
		layout = (LinearLayout) findViewById(R.id.merchant_activity_kinds_layout);
		textView = (TextView) findViewById(R.id.merchant_activity_kinds_textView);
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeStatus();
				changePopupStatus();
				
			}
		});
	}

	/**
	 * Flips the flag and shows or hides backImage to match; the header click and onDismiss both
	 * call it, so it runs once per open click and once per dismissal.
	 */
	private void changeStatus() {
		if (!popupWindowShow) {
			if (backImage != null) {
				backImage.setVisibility(View.VISIBLE);
			}
		} else {
			if (backImage != null) {
				backImage.setVisibility(View.GONE);
			}
		}
		popupWindowShow = !popupWindowShow;
	}

	/**
	 * 改变popupWindow的状态
	 */
	private void changePopupStatus() {
		if (popupWindowShow) {
			showPopup();
		} else {
			dismissPopup();
		}
	}

	/**
	 * 显示popupWindow
	 */
	private void showPopup() {
		// On first show the window is built and shown; after that, a showing window is dismissed
		// and a hidden one is shown again.
		if (mPopupWindow == null) {
			initPopupWindow();
			mPopupWindow.showAsDropDown(this);
		} else if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			mPopupWindow.showAsDropDown(this);
		}
	}

	/**
	 * 隐藏window
	 */
	private void dismissPopup() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * 设置Adapter
	 * @param adapter
	 */
	public void setAdapter(BaseSpinnerPopupWindowAdapter<?> adapter) {
		// Dropping the old window makes the next show build one over the new adapter. The header
		// text comes from the default position: with 3 items, 1 gives getTab(1), while -1, an
		// empty adapter or a null adapter leaves it blank.
		this.adapter = adapter;
		if (mPopupWindow != null) {
			mPopupWindow = null;// 更换数据时清除popwindow数据
		}
		
		if (adapter != null && adapter.getCount() > 0) {
			int position = adapter.getDefaultItemPosition();
			String name = "";
			if (position < 0) {
				name = "";
			} else {
				// A position past the last item falls back to the first one.
				if (adapter.getCount() > position) {
					name = adapter.getTab(position);
				} else {
					name = adapter.getTab(0);
				}
			}
			textView.setText(name);
		} else {
			textView.setText("");
		}
	}

	/**
	 * 初始化弹出框
	 */
	private void initPopupWindow() {
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getApplicationContext().getResources().getDisplayMetrics();
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.o2o_spinner_popup_window_list,
																														 null);
		list = (ListView) view.findViewById(R.id.ynet_popup_window_list);
		list.setAdapter(adapter);
		
		list.setDivider(getResources().getDrawable(R.drawable.ynet_order_shiti_line));
		list.setOnItemClickListener(this);
		if (mPopupWindow != null) {
			mPopupWindow = null;
		}
		
		// A set height gives a window count times the header width, e.g. a 300 px header with
		// count 2 gives a 600 px window.
		if (height != 0) {
			mPopupWindow = new PopupWindow(view, getWidth() * count, height, true);
			
		} else {
			// With no set height, more than six items cap the list at half the screen height, e.g.
			// 960 px on a 1920 px screen; fewer items wrap their content.
			if (adapter != null && adapter.getCount() > 6) {
				mPopupWindow = new PopupWindow(view, getWidth(), dm.heightPixels / 2, true);
			} else {
				mPopupWindow = new PopupWindow(view, getWidth(), LayoutParams.WRAP_CONTENT, true);
			}
		}
		
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
		mPopupWindow.setOnDismissListener(this);
	}

	public void setBackImage(View v) {
		backImage = v;
	}

	void disMissMask() {
		if (mask != null) {
			mask.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDismiss() {
		changeStatus();
	}

	/**
	 * The flag is still true here, so changePopupStatus reaches showPopup's isShowing branch,
	 * which dismisses the window; onDismiss then clears the flag. Nothing happens without an
	 * adapter.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (this.adapter != null) {
			String name = adapter.getTab(position);
			adapter.setSelectionPosition(position);
			textView.setText(name);
			changePopupStatus();
			if (onItemClickListener != null) {
				onItemClickListener.onItemClick(parent, view, position, id);
			}
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
		this.onItemClickListener = clickListener;
	}
}
