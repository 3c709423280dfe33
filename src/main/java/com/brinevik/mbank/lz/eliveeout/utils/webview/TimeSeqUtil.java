/*
 * Builds IDs as current milliseconds plus a counter padded to three digits, e.g. 12345 then 001.
 */
package com.brinevik.mbank.lz.eliveeout.utils.webview;

public class TimeSeqUtil {

	private static int CLI_SEQ = 0;

	public static String getSeq() {
		if (CLI_SEQ >= 999) {
			CLI_SEQ = 0;
		}
		CLI_SEQ++;
		return new StringBuilder(String.valueOf(System.currentTimeMillis())).append(String.format("%03d", CLI_SEQ)).toString();
	}
}
