/*
 * Turns request parameters into a string HTTP body, either a Gson JSON rendering of a map or a
 * ready-made string, using one shared character encoding.
 */
package com.brinevik.service;

import com.google.gson.Gson;
import com.brinevik.logs.Logs;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class APPRestParamsToEntity {
	/**
	 * Shared by both builders; setEncoding changes it for every later call, and an unsupported
	 * name makes them return null.
	 */
	private static String encoding = "UTF-8";

	public static HttpEntity paramsToJsonEntity(Map<String, Object> params) {
		HttpEntity httpEntity = null;
		Gson gson = new Gson();
		String paramsString = gson.toJson(params);
		try {
			httpEntity = new StringEntity(paramsString, encoding);
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		return httpEntity;

	}

	/**
	 * 参数拼接成HTTPENTITY
	 * 
	 * @param params
	 *            json参数
	 * @return HTTPENTITY
	 */
	public static HttpEntity paramsToEntity(String params) {
		HttpEntity httpEntity = null;
		// Null or empty input yields a null entity rather than an empty body.
		if (params == null || params.equals("")) {
			return httpEntity;
		}
		try {
			Logs.d("TAG", "paramsString=====" + params);
			// 获取请求数据
			httpEntity = new StringEntity(params, encoding);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return httpEntity;
	}

	public static void setEncoding(String encoding) {
		APPRestParamsToEntity.encoding = encoding;
	}

}
