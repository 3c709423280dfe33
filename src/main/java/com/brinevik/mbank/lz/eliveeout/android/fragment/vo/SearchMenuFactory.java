/*
 * Builds and serves the default menu set through one shared instance, created on the first
 * getInstance call. initDefaultMenus fills the full list and an ID map, and records the IDs of the
 * user's own menus. getMineMenus resolves those IDs through the map, initialising the defaults
 * first if that has not happened yet.
 */
package com.brinevik.mbank.lz.eliveeout.android.fragment.vo;

import com.brinevik.mbank.lz.eliveeout.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchMenuFactory {
	
	public ArrayList<MenuItem> allMenus;
	public ArrayList<String> mineMenus;
	
	public HashMap<String, MenuItem> allMenuKeys;
	
	private static SearchMenuFactory instance=null;
	public static SearchMenuFactory getInstance(){
		if(instance == null){
			instance = new SearchMenuFactory();
		}
		return instance;
	}

	// 默认菜单项构造方法
	public void initDefaultMenus() {
		allMenus = new ArrayList<MenuItem>();
		mineMenus = new ArrayList<String>();
		
		allMenus.add( new MenuItem(MenuItemID.DKJSQ_MENU_ID,  "贷款计算器" , R.drawable.main_tianjia,null));  	//贷款计算器			
		mineMenus.add(MenuItemID.DKJSQ_MENU_ID);
		
		allMenus.add( new MenuItem(MenuItemID.GYWM_MENU_ID,  "关于我们" , R.drawable.main_tianjia,null));    	//关于我们			
		mineMenus.add(MenuItemID.GYWM_MENU_ID);

		//FOR INIT 
		allMenuKeys = new HashMap<String, MenuItem>();
		for(MenuItem item : allMenus){
			allMenuKeys.put(item.getMenuId(), item);
		}
	}
	
	public ArrayList<MenuItem> getMineMenus(){
		ArrayList<MenuItem> menus = new ArrayList<MenuItem>();
		// On the first call mineMenus is still null, so the defaults are built here. The result is
		// the loan calculator followed by "about us", in mineMenus order.
		if(mineMenus==null)
		this.initDefaultMenus();
		for(String key : mineMenus){
			// IDs with no entry in allMenuKeys are skipped, and each call returns a new list.
			if(allMenuKeys.containsKey(key))
			menus.add(allMenuKeys.get(key));
		}
		return menus;
	}
	
	
}
