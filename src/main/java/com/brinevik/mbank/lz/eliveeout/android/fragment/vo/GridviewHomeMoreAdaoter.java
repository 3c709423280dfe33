/*
 * Adapts a list of PhotoInfo entries to grid cells that each show a downloaded icon and a
 * shortened name. getView reuses cells through a Holder and rebinds a MenuListener on every call.
 * The listener branches on the photo type: it opens the loan calculator, shows a not-yet-available
 * dialog, starts the login flow with a pending jump URL, or pushes a WebViewFragment. The activity
 * passed in must be a MainActivity for the login branch and a YTFragmentActivity for the web
 * branch, because of the casts there.
 */
package com.brinevik.mbank.lz.eliveeout.android.fragment.vo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.activity.YTFragmentActivity;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.android.activity.LoanCalculatorActivity;
import com.brinevik.mbank.lz.eliveeout.android.activity.MainActivity;
import com.brinevik.mbank.lz.eliveeout.android.entity.homepage.PhotoInfo;
import com.brinevik.mbank.lz.eliveeout.consts.AppConstants;
import com.brinevik.mbank.lz.eliveeout.consts.Constans;
import com.brinevik.mbank.lz.eliveeout.utils.UserManager;
import com.brinevik.mbank.lz.eliveeout.utils.webview.WebViewFragment;
import com.brinevik.utils.MessageTools;
import com.brinevik.utils.StringTools;
import com.brinevik.utils.image.AsyncImageLoader;

import java.util.ArrayList;

public class GridviewHomeMoreAdaoter extends BaseAdapter {
	

	private Activity activity;
	private ArrayList<PhotoInfo> result;
	/**
	 * Names longer than this many chars are cut and get "..", e.g. "ABCDEFG" shows as "ABCDE..".
	 */
	private int menuLen=5;
	
	public GridviewHomeMoreAdaoter(Activity activity, ArrayList<PhotoInfo> result) {
		this.activity = activity;
		this.result = result;

	}

	public int getCount() {
		return result.size();
	}

	public Object getItem(int position) {
		return result.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	
	/**
	 * A new cell is inflated only when there is no recycled view. Otherwise the Holder stored in
	 * the view's tag gives the child views without another lookup.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.gridviewmenudapter_xml, null);
			holder.iv = (ImageView) convertView
					.findViewById(R.id.gridviewmenudapter_menu_imageview);
			holder.tv = (TextView) convertView
					.findViewById(R.id.gridviewmenudapter_menu_textview);
			holder.grideview_adapter_layout=(LinearLayout) convertView.findViewById(R.id.grideview_adapter_layout);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
			PhotoInfo info = result.get(position);
			// The icon URL is Constans.WEB_ROOT followed by the entry's small-image path, with
			// main_tianjia shown as the placeholder.
			AsyncImageLoader.getController().downloadPic(Constans.WEB_ROOT+info.getCP_MINURL(), holder.iv, R.drawable.main_tianjia);
			String name = info.getCP_NAME();
			if(name.length()>menuLen){
				name = name.substring(0,menuLen)+"..";
			}
			holder.tv.setText(name);
			// A new listener is attached on every bind, so a recycled cell always acts on the
			// entry at its current position.
			holder.grideview_adapter_layout.setOnClickListener(new MenuListener(activity,info));
			
		return convertView;
	}
	
	class Holder {
		ImageView iv;
		TextView tv;
		LinearLayout grideview_adapter_layout;
	}
	
	class MenuListener implements View.OnClickListener {

		private PhotoInfo info;
		private Activity activity;

		public MenuListener(Activity activity, PhotoInfo info) {
			this.info = info;
			this.activity = activity;
		}
		
		public void onClick(View v) {
			// Only types "1002" and "1001" react to a tap; any other type does nothing.
			if(info.getPHOTO_TYPE().equals("1002")){
				Intent intent = new Intent(activity,LoanCalculatorActivity.class);
				activity.startActivity(intent);
			
			}else if(info.getPHOTO_TYPE().equals("1001")){
				if(StringTools.isEmpty(info.getTARGET_URL())){
					MessageTools.showOnClickDialog(new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							
						}
					}, null, "此功能暂未开通，敬请期待！", activity);					
					
				}else{
					// An entry with IDENTIFICATION "0" needs login. When no user is logged in, the
					// login screen is shown, the turn URL is set to "FROMMAIN", and the target is
					// kept in AppConstants.JUMP_URL with "?homepage=0" appended but without
					// WEB_ROOT.
					if(null != info.getIDENTIFICATION() && info.getIDENTIFICATION().equals("0") && !UserManager.getInstance().isLogin()){
						AppConstants.main = false;
						AppConstants.isNewCar= false;
						((MainActivity)activity).showLoginInfo();
						UserManager.getInstance().setTurnURL("FROMMAIN");
						AppConstants.JUMP_URL = info.getTARGET_URL()+"?homepage=0";
					}else{
						// Otherwise the page opens in a WebViewFragment with URL WEB_ROOT + target
						// + "?homepage=0", e.g. target "a/b.html" gives WEB_ROOT +
						// "a/b.html?homepage=0".
						Bundle bundle	= new Bundle();
						bundle.putString("URL", Constans.WEB_ROOT+info.getTARGET_URL()+"?homepage=0");
						WebViewFragment webViewFragment	= new WebViewFragment();
						webViewFragment.setArguments(bundle);
						((YTFragmentActivity)activity).changeFragment(webViewFragment, true);
					}
				}
			}
		}
	}
}
