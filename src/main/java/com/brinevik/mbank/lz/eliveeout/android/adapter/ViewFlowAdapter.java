/*
 * Runs the home-page banner as an endless strip. getCount reports Integer.MAX_VALUE, and getView
 * wraps the position modulo the drawable array, so the image URLs repeat in a cycle. Each bound
 * image gets a MyListener holding the PhotoInfo at the same wrapped index, so info must line up
 * with drawable entry for entry. On a tap, the listener starts the loan calculator or opens a
 * WebViewFragment. A banner flagged for login first sends a logged-out user to the login prompt.
 */
package com.brinevik.mbank.lz.eliveeout.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brinevik.android.activity.YTFragmentActivity;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.android.activity.LoanCalculatorActivity;
import com.brinevik.mbank.lz.eliveeout.android.activity.MainActivity;
import com.brinevik.mbank.lz.eliveeout.android.entity.homepage.PhotoInfo;
import com.brinevik.mbank.lz.eliveeout.consts.AppConstants;
import com.brinevik.mbank.lz.eliveeout.consts.Constans;
import com.brinevik.mbank.lz.eliveeout.utils.UserManager;
import com.brinevik.mbank.lz.eliveeout.utils.webview.WebViewFragment;
import com.brinevik.utils.StringTools;
import com.brinevik.utils.image.AsyncImageLoader;

import java.util.ArrayList;

/**
 * 首页广告条适配器
 */
public class ViewFlowAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private String[] drawable;
	private ArrayList<PhotoInfo> info;
	private Activity context;

	public ViewFlowAdapter(Activity context, String[] drawable,
			ArrayList<PhotoInfo> info) {
		super();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.drawable = drawable;
		this.context = context;
		this.info = info;
	}

	@Override
	public int getCount() {
		// The very large count lets the view keep scrolling in one direction. Real content comes
		// from position modulo drawable.length in getView.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return info != null ? info.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.image_item, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imgViewAd);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The wrapped index cycles the URLs: with 3 images, position 7 loads drawable[1].
		// main_ad_01 shows until the download finishes.
		AsyncImageLoader.getController().downloadPic(
				drawable[position % drawable.length], holder.imageView,
				R.drawable.main_ad_01);
		
		if (info != null) {
			// A new listener replaces the one a reused view had, using the same wrapped index as
			// the image.
			holder.imageView.setOnClickListener(new MyListener(context, info
					.get(position % drawable.length)));
		}
		
		return convertView;
	}

	class Holder {
		ImageView imageView;
	}

	class MyListener implements View.OnClickListener {
		private Activity activity;
		private PhotoInfo info;
		

		public MyListener(Activity activity, PhotoInfo info) {
			this.activity = activity;
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			// Types are compared as strings. A type other than 1002 or 1001, or a 1001 with an
			// empty TARGET_URL, makes the tap do nothing.
			if (info.getPHOTO_TYPE().equals("1002")) {//计算器
				Intent intent = new Intent(activity,LoanCalculatorActivity.class);
			    activity.startActivity(intent);
				
			} else if (info.getPHOTO_TYPE().equals("1001") &&
					!StringTools.isEmpty(info.getTARGET_URL())) {//链接
				if(info.getIDENTIFICATION()!=null&&info.getIDENTIFICATION().equals("0")){//判断是否需要认证
					if( !UserManager.getInstance().isLogin()){
						// For a logged-out user, two AppConstants flags are cleared and the login
						// prompt is shown. The turn URL is set to FROMMAIN and the target is
						// stored in JUMP_URL, and the page is not opened now. This needs the
						// activity to be a MainActivity.
						AppConstants.main = false;
						AppConstants.isNewCar = false;
						((MainActivity) activity).showLoginInfo();
						UserManager.getInstance().setTurnURL("FROMMAIN");
						AppConstants.JUMP_URL = info.getTARGET_URL();
						return;
					}
				}
				
				Bundle bundle = new Bundle();
				// The page address is Constans.WEB_ROOT followed by TARGET_URL, passed to the
				// fragment under the key URL.
				bundle.putString("URL", Constans.WEB_ROOT + info.getTARGET_URL());
				// The fragment is shown through changeFragment, so the activity must be a
				// YTFragmentActivity.
				WebViewFragment webViewFragment = new WebViewFragment();
				webViewFragment.setArguments(bundle);
				((YTFragmentActivity) activity).changeFragment(webViewFragment, true);
			}
		}
	}
}
