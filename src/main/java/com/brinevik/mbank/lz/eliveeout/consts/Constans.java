/*
 * Keeps the service and resource addresses as mutable statics and saves them to shared preferences
 * by field name. getKey reflects over the class for the first field whose value equals the given
 * one, so saveInfo and getInfo can use field names as preference keys. Both rebuild WEB_ROOT from
 * protocol, address, port and service name, or use the local asset path in demo mode, and pass the
 * roots to ServiceUrlManager.
 */
package com.brinevik.mbank.lz.eliveeout.consts;

import com.brinevik.mbank.lz.eliveeout.utils.SharedPreferenceUtil;
import com.brinevik.mbank.lz.eliveeout.utils.webview.TimeSeqUtil;
import com.brinevik.service.ServiceUrlManager;

import java.lang.reflect.Field;

public class Constans {

	// 是否开启日志
	public static boolean isDebug = false;
	// 是否是demo
	public static boolean isDemo = false;

	//屏幕视图
	public static boolean F5 = false;

	// Activity响应码
	public static final int REQUEST_CODE_PAGE_WELCOME = 0x01;

	// 访问路径前缀
	public static String WEB_ROOT = "";
	// 应用程序当前软件版本号
	public static String APP_VERSION;

	
	// 新车爱车地址
	public static String SERVICE_NEW_CAR = "http://service.example:8000";

	// 服务地址($SERVICE_PROTOCOL:$SERVICE_ADDRESS:$SERVICE_PORT/$SERVICE_NAME)
	public static String SERVICE_PROTOCOL = "http";
	public static String SERVICE_ADDRESS = "service.example";
	public static String SERVICE_NAME = "newezex";
	public static String SERVICE_PORT = "8077";

	// 本地页面地址
	public static String LOCAL_PATH = "file:///android_asset/www/";

	// 网络图片地址
	public static String NET_RES_ADDRESS = "http://192.168.1.11:8080/app_pmb";
	// 服务端图片地址
	public static String SERV_RES_ADDRESS = "http://192.168.1.11:8080/resources_pmb";

	/** 服务标识* */
	public static String SID = TimeSeqUtil.getSeq();

	static {
		WEB_ROOT = SERVICE_PROTOCOL + "://" + SERVICE_ADDRESS + ":"
				+ SERVICE_PORT + "/" + SERVICE_NAME;
	}

	private static Constans constans = new Constans();

	// 根据类的值，查找属性名称
	public static String getKey(Object wantedValue) {
		// Returns the empty string when nothing matches; when several fields hold the value, it
		// returns whichever comes first in reflection order.
		String foundKey = "";
		Field[] fields = Constans.class.getDeclaredFields();
		try {
			for (int i = 0; i < fields.length; i++) {
				String key = fields[i].getName();
				Object value = fields[i].get(constans);
				if (value != null && value.equals(wantedValue)) {
					foundKey = key;
					break;
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return foundKey;
	}

	/**
	 * Writes each address part, then the demo flag, then the recomputed root and the resource
	 * addresses, each keyed by its field name.
	 */
	public static void saveInfo() {

		SharedPreferenceUtil.setInfoToShared(getKey(SERVICE_ADDRESS),
				SERVICE_ADDRESS);
		SharedPreferenceUtil
				.setInfoToShared(getKey(SERVICE_NAME), SERVICE_NAME);

		SharedPreferenceUtil
				.setInfoToShared(getKey(SERVICE_PORT), SERVICE_PORT);
		SharedPreferenceUtil.setInfoToShared(getKey(SERVICE_PROTOCOL),
				SERVICE_PROTOCOL);
		// getKey on a boolean would match any field with the same value, such as isDebug or F5, so
		// a literal key is used here.
		SharedPreferenceUtil.setInfoToShared("isDemo", isDemo);
		if (isDemo) {
			WEB_ROOT = LOCAL_PATH;
		} else {
			WEB_ROOT = SERVICE_PROTOCOL + "://" + SERVICE_ADDRESS + ":"
					+ SERVICE_PORT + "/" + SERVICE_NAME;
		}
		// WEB_ROOT is saved only after the branch has set it for the current mode.
		SharedPreferenceUtil.setInfoToShared(getKey(WEB_ROOT), WEB_ROOT);
		SharedPreferenceUtil.setInfoToShared(getKey(NET_RES_ADDRESS),
				NET_RES_ADDRESS);
		SharedPreferenceUtil.setInfoToShared(getKey(SERV_RES_ADDRESS),
				SERV_RES_ADDRESS);
		// Hands the three roots to the service layer's URL manager.
		ServiceUrlManager.SetServiceBaseUrl(WEB_ROOT);
		ServiceUrlManager.SetResourceBaseUrl(NET_RES_ADDRESS);
		ServiceUrlManager.setServResourceBaseUrl(SERV_RES_ADDRESS);

	}

	/**
	 * Loads each value using the field's current value both as the lookup for its key and as the
	 * default; demo mode is read under its own name.
	 */
	public static void getInfo() {

		WEB_ROOT = SharedPreferenceUtil.getInfoFromShared(getKey(WEB_ROOT),
				WEB_ROOT);
		SERVICE_ADDRESS = SharedPreferenceUtil.getInfoFromShared(
				getKey(SERVICE_ADDRESS), SERVICE_ADDRESS);

		SERVICE_NAME = SharedPreferenceUtil.getInfoFromShared(
				getKey(SERVICE_NAME), SERVICE_NAME);

		SERVICE_PORT = SharedPreferenceUtil.getInfoFromShared(
				getKey(SERVICE_PORT), SERVICE_PORT);
		SERVICE_PROTOCOL = SharedPreferenceUtil.getInfoFromShared(
				getKey(SERVICE_PROTOCOL), SERVICE_PROTOCOL);

		isDemo = SharedPreferenceUtil.getInfoFromShared("isDemo", isDemo);
		NET_RES_ADDRESS = SharedPreferenceUtil.getInfoFromShared(
				getKey(NET_RES_ADDRESS), NET_RES_ADDRESS);
		SERV_RES_ADDRESS = SharedPreferenceUtil.getInfoFromShared(
				getKey(SERV_RES_ADDRESS), SERV_RES_ADDRESS);

		// Rebuilt from the values just loaded, so stored address parts or demo mode take effect.
		if (isDemo) {
			WEB_ROOT = LOCAL_PATH;
		} else {
			WEB_ROOT = SERVICE_PROTOCOL + "://" + SERVICE_ADDRESS + ":"
					+ SERVICE_PORT + "/" + SERVICE_NAME;
		}

		ServiceUrlManager.SetServiceBaseUrl(WEB_ROOT);
		ServiceUrlManager.SetResourceBaseUrl(NET_RES_ADDRESS);
		ServiceUrlManager.setServResourceBaseUrl(SERV_RES_ADDRESS);

	}
}
