package com.brinevik.mbank.util.security;

import com.brinevik.utils.Md5Util;

import java.nio.charset.Charset;

/**
 * MD5 of strings.
 */
public class MD5 {

	/**
	 * The MD5 of str's UTF-8 bytes as 32 lower-case hex digits.
	 */
	public static String md5(String str) {
		// UTF-8 is fixed so the digest does not depend on the device's default charset.
		return Md5Util.byte2MD5(str.getBytes(Charset.forName("UTF-8")));
	}
}
