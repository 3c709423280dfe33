/*
 * Menu ID strings that GridviewMenuAdapter compares against and that SearchMenuFactory uses as map
 * keys.
 */
package com.brinevik.mbank.lz.eliveeout.android.fragment.vo;

/**
 * 菜单项标识定义
 */
public class MenuItemID
{
    public static final String WDSZ_MENU_ID 		= "LZ0001";  // 我的鑫盟员

    public static final String DKJSQ_MENU_ID		= "LZ0002";	 //贷款计算器
    
    public static final String GYWM_MENU_ID 		= "LZ0003";	 //关于我们
    
}
