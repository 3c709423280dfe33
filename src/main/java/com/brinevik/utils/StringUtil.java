/*
 * Negates StringTools.isEmpty, so null and "" give false and any other string gives true.
 */
package com.brinevik.utils;

/**
 * String checks.
 */
public class StringUtil {

	public static boolean isNotEmpty(String str) {
		return !StringTools.isEmpty(str);
	}
}
