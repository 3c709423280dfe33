/*
 * Holds app-wide values as statics: input-check regexes, preference keys, login type codes, page
 * callback names, location, shared WebView references, and navigation or update flags; the
 * non-final ones act as shared mutable state.
 */
package com.brinevik.mbank.lz.eliveeout.consts;

import android.webkit.WebView;

public class AppConstants {

	/**
	 * Matches 11 digits whose first digit is 1 and whose second is 3, 4, 5 or 8.
	 */
	public static final String REGEX_CELLPHONE = "^[1][3458]\\d{9}$";
	/**
	 * Two alternatives: an 18-digit form with a four-digit year, a month and a day, or a 15-digit
	 * form with a month and a day after eight digits.
	 */
	public static final String REGEX_IDCARD = "(^[1-9]\\d{5}((1\\d{3})|(201\\d))((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{4}$)|(^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$)";

	public static final String REGEX_ACCOUNT = "";

	public static String PHOTO_PATH = "";
	public static String PHOTO_NAME = "";

	public static String url = "";

	// 存放首选项时key,value值
	public static final String NAME = "SysClientJs";

	public static final String NAME_TYPE = "name_type";

	public static final String NAME_REMEMBER_TAG = "name_remember_tag";
	public static final String NAME_MEMORY_ACC = "name_memory_acc";
	/**
	 * Codes for login by phone, by ID card or by account.
	 */
	public static final String LOGIN_TYPE_CELLPHONE = "00";
	public static final String LOGIN_TYPE_IDCARD = "01";
	public static final String LOGIN_TYPE_ACCOUNT = "02";

	// 首页存储 型HTML数据 v供使用
	public static final String SAVE_HOMEPAGE_DATA_1 = "SAVE_HOMEPAGE_DATA_1";
	public static final String SAVE_HOMEPAGE_DATA_2 = "SAVE_HOMEPAGE_DATA_2";
	public static final String SAVE_HOMEPAGE_DATA_3 = "SAVE_HOMEPAGE_DATA_3";
	
	/* 存储某些数据*/
	public static final String SAVE_DATA_FROM_WEB = "SAVE_DATA_FROM_WEB";
	
	// 前台回调函数
	public static String imagecallback = "";
	// 前台回调函数
	public static String sessionoutcallback = "";

	public static double latitude = 0.0;

	public static double longitude = 0.0;

	// 用户登录标识
	public static int isNotTurnToLoginValue = 1;

	public static WebView webView = null;

	/** 请求登录的页面，登录后在其中回调 */
	public static WebView loginWebView = null;

	// 标识判断消息推送过来那个地方需要跳转
	public static boolean isNotTurnToLogin = false;

	// 登录后是否跳转到二级页面
	public static boolean isTowHouseWeb = false;

	public static char ER_SPLIT_CHAR = 29;
	
	/**
	 * Built once at class load, so later changes to ER_SPLIT_CHAR do not alter it.
	 */
	public static String ER_CODE_MESSAGE = "MOBILE" + ER_SPLIT_CHAR + "type"
			+ ER_SPLIT_CHAR + "cardId";
	

	// 更新版本判断 url
	public static boolean UPDATE_VERSION = false;
	public static String UPDATE_VERSION_URL = "";
	public static String UPDATE_VERSION_CONTENT ="";

	//消息推送 判断跳转
	public static String JUMP_URL = null;
	
	public static boolean main = false;
	
	public static boolean isNewCar = false;
	
	/**判断相应的url地址*/
	public static int MENU_NUM = 0;
	
	/* 新车页面登录后回调的页面函数名 */
	public static String newCarCallback = "";
}
