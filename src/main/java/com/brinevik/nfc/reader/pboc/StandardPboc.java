package com.brinevik.nfc.reader.pboc;

import android.nfc.tech.IsoDep;

import com.brinevik.nfc.NfcUtil;
import com.brinevik.nfc.SPEC;
import com.brinevik.nfc.bean.Card;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

/**
 * Reads a PBOC electronic purse over ISO 14443-4 with the standard commands: selects the payment system
 * environment by name and the purse application (file 1001), reads the application serial and validity from
 * the public information file (SFI 0x15) and the balance with GET BALANCE. Every answer must end in 9000.
 */
public final class StandardPboc {

	/** Name of the payment system environment. */
	private static final byte[] PSE = "1PAY.SYS.DDF01".getBytes(StandardCharsets.US_ASCII);
	/** SELECT by file identifier 1001, the e-purse application. */
	private static final byte[] SELECT_PURSE = { 0x00, (byte) 0xA4, 0x00, 0x00, 0x02, 0x10, 0x01 };
	/** READ BINARY of SFI 0x15 from offset 0, the whole file. */
	private static final byte[] READ_PUBLIC_INFO = { 0x00, (byte) 0xB0, (byte) 0x95, 0x00, 0x00 };
	/** GET BALANCE of the e-purse: 4 bytes, in fen. */
	private static final byte[] GET_BALANCE = { (byte) 0x80, 0x5C, 0x00, 0x02, 0x04 };

	// public information file: issuer (8), type (1), version (1), serial (10), valid from (4), valid to (4), BCD dates
	private static final int SERIAL_AT = 10;
	private static final int SERIAL_LENGTH = 10;
	private static final int FROM_AT = 20;
	private static final int TO_AT = 24;

	private StandardPboc() {
	}

	public static void readCard(IsoDep tag, Card card) throws Exception {
		tag.connect();
		try {
			// The PSE answer's data is not used, but its status must be 9000 or the read stops
			// here.
			exchange(tag, selectByName(PSE));
			exchange(tag, SELECT_PURSE);
			byte[] info = exchange(tag, READ_PUBLIC_INFO);
			// Arrays.copyOfRange pads with zeros, so a file shorter than 28 bytes gives zero
			// digits rather than an error.
			card.setProperty(SPEC.PROP.SERIAL, NfcUtil.toHexString(Arrays.copyOfRange(info, SERIAL_AT, SERIAL_AT + SERIAL_LENGTH)));
			// BCD bytes print as their own digits in hex, so the dates need no decoding.
			card.setProperty(SPEC.PROP.DATE, NfcUtil.toHexString(Arrays.copyOfRange(info, FROM_AT, FROM_AT + 4)) + " - "
					+ NfcUtil.toHexString(Arrays.copyOfRange(info, TO_AT, TO_AT + 4)));
			// Big-endian, read as unsigned: the & 0xFFFFFFFFL keeps 0x80000000 positive. An answer
			// shorter than 4 bytes makes getInt throw.
			long fen = ByteBuffer.wrap(exchange(tag, GET_BALANCE)).getInt() & 0xFFFFFFFFL;
			// Fen to yuan without floating point: 12345 gives "123.45", 5 gives "0.05".
			card.setProperty(SPEC.PROP.BALANCE, String.format(Locale.US, "%d.%02d", fen / 100, fen % 100));
		} finally {
			tag.close();
		}
	}

	/** SELECT by DF name, first or only occurrence, answer wanted. */
	private static byte[] selectByName(byte[] name) {
		// The bytes are CLA 00, INS A4, P1 04 (by name), P2 00, Lc, name, Le 00. The zero-filled
		// array supplies the 00 bytes, so the 14-byte PSE name makes a 20-byte command.
		byte[] command = new byte[name.length + 6];
		command[1] = (byte) 0xA4;
		command[2] = 0x04;
		command[4] = (byte) name.length;
		System.arraycopy(name, 0, command, 5, name.length);
		return command;
	}

	/**
	 * @return the answer's data, without the status word
	 * @throws IOException if the status word is not 9000
	 */
	private static byte[] exchange(IsoDep tag, byte[] command) throws IOException {
		byte[] answer = tag.transceive(command);
		int n = answer.length;
		if (n < 2 || answer[n - 2] != (byte) 0x90 || answer[n - 1] != 0x00)
			throw new IOException("APDU " + NfcUtil.toHexString(command) + " answered " + NfcUtil.toHexString(answer));
		// A bare 9000 gives an empty array.
		return Arrays.copyOf(answer, n - 2);
	}
}
