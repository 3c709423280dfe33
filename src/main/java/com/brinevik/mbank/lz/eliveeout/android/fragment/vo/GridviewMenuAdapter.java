/*
 * Adapts fixed menu definitions, held as parallel arrays indexed by position, to grid cells with
 * an icon and a shortened name. Tapping an icon makes MenuListener compare the menu ID with
 * MenuItemID constants. It then opens a WebViewFragment at WEB_ROOT plus the entry's flag, the
 * loan calculator, or the contact page.
 */
package com.brinevik.mbank.lz.eliveeout.android.fragment.vo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.android.activity.ContactUsActivity;
import com.brinevik.mbank.lz.eliveeout.android.activity.LoanCalculatorActivity;
import com.brinevik.mbank.lz.eliveeout.android.activity.MainActivity;
import com.brinevik.mbank.lz.eliveeout.consts.Constans;
import com.brinevik.mbank.lz.eliveeout.utils.webview.WebViewFragment;

public class GridviewMenuAdapter extends BaseAdapter {

	private MainActivity activity;
	private String[] _namesList;
	private String[] _menuIdList;
	private String[] _flagList;
	private Integer[] _imagesList;
	private int menuLen=5;
	
	public GridviewMenuAdapter(String[] menuIdList,Integer[] imagesList,String[] namesList,String[] flagList, MainActivity activity) {
		this._imagesList = imagesList;
		this._namesList = namesList;
		this._menuIdList = menuIdList;
		this._flagList=flagList;
		this.activity = activity;
	}

	public int getCount() {
		// The count comes from the names array, so the ID, flag and image arrays must be at least
		// as long.
		return _namesList.length;
	}

	public Object getItem(int position) {
		// Returns the position itself rather than a menu object.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	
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
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// An OutOfMemoryError while setting the image is printed and swallowed. The cell is then
		// returned without that position's listener and name.
		try {
			holder.iv.setImageResource(_imagesList[position]);
			String name = _namesList[position];
			if(name.length()>menuLen){
				name = name.substring(0,menuLen)+"..";
			}
			// Only the icon receives clicks; the text label does not.
			holder.iv.setOnClickListener(new MenuListener(activity,_menuIdList[position],_flagList[position]));//点击事件 
			holder.tv.setText(name);
		} catch (OutOfMemoryError e) {

			e.printStackTrace();
		}
		return convertView;
	}

	class Holder {
		ImageView iv;
		TextView tv;
	}
	
	class MenuListener implements View.OnClickListener {

		private String menuId;
		private String flag;
		private MainActivity activity;

		public MenuListener(MainActivity activity,String menuId,String flag){
			this.menuId = menuId;
			this.flag = flag;
			this.activity = activity;
		}
		
		public void onClick(View v) {
			turnTo();
		}
		
		public void turnTo(){
			
			// The IDs are distinct, so at most one branch runs; an unknown ID does nothing.
			if (menuId.equals(MenuItemID.WDSZ_MENU_ID)) {
				jumpToFragment(flag);
			}
			if (menuId.equals(MenuItemID.DKJSQ_MENU_ID)) {
				Intent intent = new Intent(activity,LoanCalculatorActivity.class);
				activity.startActivity(intent);
			}
			if (menuId.equals(MenuItemID.GYWM_MENU_ID)) {
				Intent intent = new Intent(activity,ContactUsActivity.class);
				activity.startActivity(intent);
			}
		}
		
		/**
		 * For the WDSZ entry the flag holds a path relative to Constans.WEB_ROOT.
		 */
		private void jumpToFragment(String url){
			Bundle bundle	= new Bundle();
			bundle.putString("URL", Constans.WEB_ROOT+url);
			WebViewFragment webViewFragment	= new WebViewFragment();
			webViewFragment.setArguments(bundle);
			activity.changeFragment(webViewFragment, true);
		}
	}
}
