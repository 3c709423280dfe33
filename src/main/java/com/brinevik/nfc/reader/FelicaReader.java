package com.brinevik.nfc.reader;

import android.nfc.tech.NfcF;

import com.brinevik.nfc.NfcUtil;
import com.brinevik.nfc.SPEC;
import com.brinevik.nfc.bean.Card;

import java.io.IOException;
import java.util.Arrays;

/**
 * Reads a FeliCa card: its system code, and block 0 of service 0x000B (the NFC Forum type 3 service, readable
 * without a key) with Read Without Encryption addressed to its IDm (the tag's ID, kept as PROP.ID).
 */
public final class FelicaReader {

	private static final byte READ_WITHOUT_ENCRYPTION = 0x06;
	private static final byte READ_ANSWER = 0x07;
	private static final int SERVICE_CODE = 0x000B;
	private static final int BLOCK_LENGTH = 16;

	private FelicaReader() {
	}

	public static void readCard(NfcF tag, Card card) throws IOException {
		byte[] idm = tag.getTag().getId();
		card.setProperty(SPEC.PROP.PARAM, NfcUtil.toHexString(tag.getSystemCode()));
		// length, command, IDm, 1 service (code little-endian), 1 block (2-byte element: 0x80, block 0)
		byte[] command = new byte[16];
		// The length byte counts itself: 16 for this 16-byte command.
		command[0] = (byte) command.length;
		command[1] = READ_WITHOUT_ENCRYPTION;
		// Copies exactly 8 bytes of the id. An id shorter than 8 bytes makes arraycopy throw.
		System.arraycopy(idm, 0, command, 2, 8);
		command[10] = 1;
		command[11] = (byte) (SERVICE_CODE & 0xFF);
		// The service code goes low byte first: 0x000B gives 0B 00.
		command[12] = (byte) (SERVICE_CODE >> 8);
		command[13] = 1;
		command[14] = (byte) 0x80;
		command[15] = 0;
		tag.connect();
		try {
			// length, answer code, IDm, status flags 1 and 2, block count, blocks
			byte[] answer = tag.transceive(command);
			// The answer has 13 header bytes (length, code, 8-byte IDm, two status flags, block
			// count) plus one 16-byte block, so at least 29 bytes. Status flag 1, at index 10,
			// must be 0.
			if (answer.length < 13 + BLOCK_LENGTH || answer[1] != READ_ANSWER || answer[10] != 0)
				throw new IOException("FeliCa read answered " + NfcUtil.toHexString(answer));
			card.setProperty(SPEC.PROP.DATA, NfcUtil.toHexString(Arrays.copyOfRange(answer, 13, 13 + BLOCK_LENGTH)));
		} finally {
			tag.close();
		}
	}
}
