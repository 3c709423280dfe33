package com.brinevik.mbank.util.security;

import android.content.Context;

import com.brinevik.logs.Logs;

import java.nio.charset.Charset;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of data sent to the server: AES with a random key per message.
 */
public class CryptoUtil {

	private static final String TAG = "CryptoUtil";

	private static final String CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * A new random key: 32 hex digits, whose 32 characters make an AES-256 key.
	 */
	public static String genRandomKey() {
		// 16 random bytes become 32 hex characters, e.g. byte 0x3a gives "3a".
		byte[] bytes = new byte[16];
		RANDOM.nextBytes(bytes);
		return toHex(bytes);
	}

	/**
	 * data encrypted with AES under key (its UTF-8 bytes, 16, 24 or 32 of them), as lower-case
	 * hex; null if it cannot be done.
	 */
	public static String encryptData(Context context, String data, String key) {
		try {
			Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
			// If the key's UTF-8 length is not 16, 24 or 32, init throws and the method returns
			// null.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF8), "AES"));
			return toHex(cipher.doFinal(data.getBytes(UTF8)));
		} catch (Exception e) {
			Logs.e(TAG, "数据加密失败：" + e.getMessage(), e);
			return null;
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The & 0xF drops the sign bits that the shift carries in for negative bytes: 0xFA >>
			// 4 is -1, and & 0xF makes it 15, "f".
			sb.append(Character.forDigit((b >> 4) & 0xF, 16));
			sb.append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}
}
