package com.brinevik.mbank.lz.eliveeout.android.sqlite;

/**
 * 数据库常量
 */
public class DBConstans {

	// 库名
	public static final String DB_NAME = "BbwMBank.db";
	// 表名 web缓存
	public static final String TABLE_NAME_WEB_CACHE = "TWebCache";
	// 动态菜单
	public static final String TABLE_NAME_DYNAMIAC_MENU = "TDynamicMenu";
	// 个人常用功能管理
	public static final String TABLE_NAME_CUSTOM_FAVOR_MENU = "TCustomFavorMenu";
	// 版本
	public static int DB_VERSION = 1;

}
