package com.brinevik.utils;

/**
 * String checks.
 */
public class StringTools {

	/** null or "" */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** null, "" or only white space */
	public static boolean isBlank(String str) {
		// trim drops only characters up to U+0020, not other Unicode spaces.
		return str == null || str.trim().length() == 0;
	}
}
