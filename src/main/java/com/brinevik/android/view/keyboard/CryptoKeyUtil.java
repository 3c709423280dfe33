package com.brinevik.android.view.keyboard;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Encryption of what the secure keyboard holds in a field's tag: AES/CBC with a key made at random once per
 * process (the ciphertext lives only in memory) and a fresh IV per value, written before the ciphertext,
 * all in Base64.
 */
public final class CryptoKeyUtil {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;
	private static final SecureRandom RANDOM = new SecureRandom();
	/**
	 * Lost when the process ends: ciphertext from an earlier run can no longer be decrypted.
	 */
	private static final SecretKey KEY = newKey();

	private CryptoKeyUtil() {
	}

	private static SecretKey newKey() {
		try {
			KeyGenerator generator = KeyGenerator.getInstance("AES");
			generator.init(128, RANDOM);
			return generator.generateKey();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return Base64 of IV and ciphertext of the UTF-8 text
	 */
	public static String encrypt(String plain) {
		try {
			byte[] iv = new byte[IV_LENGTH];
			// A fresh IV per call makes equal texts encrypt to different strings.
			RANDOM.nextBytes(iv);
			// A new Cipher per call, since a Cipher object must not be shared between threads.
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, KEY, new IvParameterSpec(iv));
			byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
			// IV first, then the body. A 5-byte text pads to a 16-byte body: 32 bytes in all, 44
			// Base64 characters. An empty text still gives a 16-byte body.
			byte[] out = Arrays.copyOf(iv, IV_LENGTH + body.length);
			System.arraycopy(body, 0, out, IV_LENGTH, body.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Inverse of {@link #encrypt(String)}, in the same process.
	 */
	public static String decrypt(String cipherText) {
		try {
			byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			// A wrong key or changed bytes fail in doFinal with a GeneralSecurityException, thrown
			// on as IllegalStateException. Input under 16 bytes fails in IvParameterSpec with
			// IllegalArgumentException instead.
			cipher.init(Cipher.DECRYPT_MODE, KEY, new IvParameterSpec(in, 0, IV_LENGTH));
			return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
