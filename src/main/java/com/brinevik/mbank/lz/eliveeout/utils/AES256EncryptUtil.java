/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS7 padding, and carries ciphertext as
 * lowercase hex text. One shared instance keeps the key it was created with. encrypt registers the
 * BouncyCastle provider and requests it by name. Any failure is logged and the method returns null
 * instead of throwing.
 */
package com.brinevik.mbank.lz.eliveeout.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.Key;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * AES256加密工具类
 */
public class AES256EncryptUtil {

	public static final String TAG = "AES256EncryptUtil";

	/* 要使用的算法名称 */
	private static final String KEY_ALGORITHM = "AES";

	/* 要使用的算法模式 */
	private static final String CIPHER_ALGORITHM = "AES/ECB/PKCS7Padding";

	private String key;

	private static AES256EncryptUtil instance;

	private AES256EncryptUtil(String key) {
		this.key = key;
	}

	/**
	 * Only the first call's key is kept. Every later call returns that same instance and ignores
	 * its argument.
	 */
	public static synchronized AES256EncryptUtil getInstance(String key) {
		if (instance == null) {
			instance = new AES256EncryptUtil(key);
		}
		return instance;
	}

	/**
	 * AES加密
	 * 
	 * @param content
	 *            待加密的内容
	 * @return 加密后的密文
	 */
	@SuppressLint("TrulyRandom")
	public String encrypt(String content) {
		String encryptStr = null;
		try {
			// Key bytes come from the platform default charset. AES accepts only 16, 24 or 32 key
			// bytes, so any other length fails in init and null is returned.
			Key secretKey = toKey(key.getBytes());

			// addProvider does nothing when a provider named BC is already installed, so repeated
			// encrypt calls add it only once.
			Security.addProvider(new BouncyCastleProvider());
			Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM, "BC");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);

			byte[] encryptBytes = cipher.doFinal(content.getBytes());
			encryptStr = bytes2String(encryptBytes);
		} catch (Exception e) {
			Log.e(TAG, "字符串加密失败：" + e.getMessage(), e);
		}
		return encryptStr;
	}

	/**
	 * AES解密
	 * 
	 * @param encryptStr
	 *            待解密的密文
	 * @return 解密后的明文
	 */
	public String decrypt(String encryptStr) {
		String decryptStr = null;
		try {
			Key secretKey = toKey(key.getBytes());
			Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, secretKey);

			byte[] decryptBytes = cipher.doFinal(string2Bytes(encryptStr));
			decryptStr = new String(decryptBytes);
		} catch (Exception e) {
			Log.e(TAG, "字符串解密失败：" + e.getMessage(), e);
		}

		return decryptStr;
	}

	/**
	 * Joins every line of the stream with the line breaks dropped, so hex ciphertext split across
	 * lines still decodes. The result is null if reading or decryption fails.
	 */
	public InputStream decrypt(InputStream input) {
		BufferedReader br = null;
		StringBuffer sb = new StringBuffer();
		InputStream result = null;
		try {
			br = new BufferedReader(new InputStreamReader(input));
			String s = null;
			while ((s = br.readLine()) != null) {
				sb.append(s);
			}

			String decryptStr = decrypt(sb.toString());
			if (decryptStr != null) {
				result = new ByteArrayInputStream(decryptStr.getBytes());
			}
		} catch (IOException ioe) {
			Log.e(TAG, "流解密失败:" + ioe.getMessage(), ioe);
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException ioe) {
					Log.e(TAG, "BR关闭失败");
				}
			}
		}
		return result;
	}

	/**
	 * 转换密钥
	 */
	private Key toKey(byte[] key) {
		return new SecretKeySpec(key, KEY_ALGORITHM);
	}

	private String bytes2String(byte[] buf) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < buf.length; i++) {
			// Masking with 0xFF maps a byte to 0..255, so every byte becomes exactly two digits.
			// For example, byte -1 becomes 255, giving "ff", and byte 10 gives "a", padded to
			// "0a".
			String hex = Integer.toHexString(buf[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	private byte[] string2Bytes(String keyS) {
		// Each character pair becomes one byte, so "0aff" gives [10, -1]. An odd trailing
		// character is ignored. A non-hex pair throws NumberFormatException, which decrypt catches
		// and turns into null.
		int len = keyS.length() / 2;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++) {
			result[i] = Integer.valueOf(keyS.substring(i * 2, i * 2 + 2), 16).byteValue();
		}
		return result;
	}

}
