/*
 * A string-keyed map of request values; YTAsyncHttpClient's get copies each entry into query
 * parameters, and its encrypted post serialises the map with Gson.
 */
package com.brinevik.service;

import java.util.HashMap;

/**
 * 请求参数
 * 功能说明： 键值对形式的请求参数，提交时转换成JSON（见APPRestParamsToEntity.paramsToJsonEntity）。
 */
public class YTRequestParams extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	/**
	 * @param initialCapacity 初始容量
	 */
	public YTRequestParams(int initialCapacity) {
		super(initialCapacity);
	}
}
