package com.brinevik.nfc;

/**
 * Helpers of the card reader.
 */
public final class NfcUtil {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	private NfcUtil() {
	}

	/**
	 * @return the bytes as upper-case hex, two digits each
	 */
	public static String toHexString(byte[] data) {
		char[] out = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			// Masking after the shift keeps negative bytes in range: (byte) 0xA5 gives "A5".
			out[i * 2] = HEX[(data[i] >> 4) & 0x0F];
			out[i * 2 + 1] = HEX[data[i] & 0x0F];
		}
		return new String(out);
	}
}
