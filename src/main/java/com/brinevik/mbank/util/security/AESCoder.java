package com.brinevik.mbank.util.security;

/**
 * The AES-256 key that the server's encrypted web resources (*.encrypt.*) are made with.
 */
public class AESCoder {

	// 32 characters = 256 bits; must be the same on the server that encrypts the resources
	private static final String KEY = "Bv7kQ2mZ9xLp4TcR8wYe3NhJ6sUa5DgF";

	/**
	 * Returns KEY itself, the whole 32-character string.
	 */
	public static String getIV() {
		return KEY;
	}
}
