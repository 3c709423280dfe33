/*
 * Checks that CryptoUtil's random keys differ between calls, and that encryptData with such a key
 * gives hex text that plain AES/ECB/PKCS5Padding decrypts back to the original UTF-8 text.
 */
package com.brinevik.mbank.util.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtilTest {

	/**
	 * Reads two hex digits per byte: "0aff" gives {0x0a, (byte) 0xff}, that is 10 and -1. A
	 * trailing odd digit is ignored.
	 */
	private static byte[] fromHex(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	@Test
	public void encryptsWithTheRandomKey() throws Exception {
		String key = CryptoUtil.genRandomKey();
		assertNotEquals(key, CryptoUtil.genRandomKey());
		String encrypted = CryptoUtil.encryptData(null, "{\"loginNo\":\"张三\"}", key);

		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The key string's UTF-8 bytes become the AES key, so genRandomKey must return 16, 24 or
		// 32 bytes' worth of text.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		assertEquals("{\"loginNo\":\"张三\"}", new String(cipher.doFinal(fromHex(encrypted)), "UTF-8"));
	}
}
