/*
 * Keeps three base addresses in static fields shared by every caller and joins relative paths onto
 * them. Each setter must run before the matching absolute-address getter, or the string
 * concatenation yields a result starting with "null".
 */
package com.brinevik.service;

/**
 * 服务地址管理器
 * 功能说明： 保存服务、网络资源、服务端资源三个根地址，并把相对地址拼成绝对地址。
 * 根地址统一以"/"结尾，相对地址开头的"/"会被去掉。
 */
public class ServiceUrlManager {

	// 服务根地址
	private static String serviceBaseUrl;
	// 网络资源根地址
	private static String resourceBaseUrl;
	// 服务端资源根地址
	private static String servResourceBaseUrl;

	public static void SetServiceBaseUrl(String url) {
		serviceBaseUrl = withSlash(url);
	}

	public static void SetResourceBaseUrl(String url) {
		resourceBaseUrl = withSlash(url);
	}

	public static void setServResourceBaseUrl(String url) {
		servResourceBaseUrl = withSlash(url);
	}

	public static String getServiceBaseUrl() {
		return serviceBaseUrl;
	}

	public static String getResourceBaseUrl() {
		return resourceBaseUrl;
	}

	/**
	 * @param relUrl 相对服务根地址的地址
	 * @return 绝对地址
	 */
	public static String getServiceAbsUrl(String relUrl) {
		// E.g. a base set as "api" is stored as "api/", and "/login" then gives "api/login"; only
		// one leading slash is dropped.
		return serviceBaseUrl + withoutSlash(relUrl);
	}

	public static String getResourceAbsUrl(String relUrl) {
		return resourceBaseUrl + withoutSlash(relUrl);
	}

	public static String getServResourceAbsUrl(String relUrl) {
		return servResourceBaseUrl + withoutSlash(relUrl);
	}

	private static String withSlash(String url) {
		// A null url is stored as null, with no slash added.
		if (url != null && !url.endsWith("/")) {
			url = url + "/";
		}
		return url;
	}

	private static String withoutSlash(String relUrl) {
		if (relUrl != null && relUrl.startsWith("/")) {
			relUrl = relUrl.substring(1);
		}
		return relUrl;
	}
}
