/*
 * Reads a mock NFC tag through ReaderManager, with IsoDep's and NfcF's transceive replaced by
 * shadows that log each command as hex and answer from a queue in order. The listener collects
 * events and their arguments into one list. With AsyncTask work run inline and the main looper
 * idled, a read yields READING, then IDLE or ERROR, then FINISHED followed by the Card. The first
 * test reads purse and FeliCa data from one tag, and the second follows a refused select to its
 * error.
 */
package com.brinevik.nfc.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcF;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;

import com.brinevik.nfc.NfcUtil;
import com.brinevik.nfc.SPEC;
import com.brinevik.nfc.bean.Card;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBasicTagTechnology;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ReaderManagerTest.CardIsoDep.class, ReaderManagerTest.CardNfcF.class })
public class ReaderManagerTest {

	/** Answers of the card, in order; the commands it was sent. */
	static final Queue<byte[]> answers = new ArrayDeque<byte[]>();
	// The lists are static because Robolectric creates the shadows itself, and both are cleared
	// before each test. A command that arrives with no answer left makes remove throw
	// NoSuchElementException inside the read.
	static final List<String> commands = new ArrayList<String>();

	@Implements(IsoDep.class)
	public static class CardIsoDep extends ShadowBasicTagTechnology {
		@Implementation
		protected byte[] transceive(byte[] data) {
			commands.add(NfcUtil.toHexString(data));
			return answers.remove();
		}
	}

	@Implements(NfcF.class)
	public static class CardNfcF extends ShadowBasicTagTechnology {
		@Implementation
		protected byte[] transceive(byte[] data) {
			commands.add(NfcUtil.toHexString(data));
			return answers.remove();
		}
	}

	@Before
	public void clear() {
		answers.clear();
		commands.clear();
	}

	private static byte[] hex(String s) {
		// The "10" prefix keeps leading zero bytes: hex("0000") parses 0x100000 into {0x10, 0, 0},
		// and dropping the first byte gives {0, 0}. 0x10 has its top bit clear, so toByteArray
		// adds no sign byte.
		byte[] b = new BigInteger("10" + s, 16).toByteArray();
		return Arrays.copyOfRange(b, 1, b.length);
	}

	@Test
	public void readsPurseAndFelicaFromOneTag() {
		String idm = "0123456789ABCDEF";
		Bundle felica = new Bundle();
		// The system code passed here comes back unchanged as the card's PARAM.
		felica.putByteArray(NfcF.EXTRA_SC, hex("12FC"));
		felica.putByteArray(NfcF.EXTRA_PMM, hex("0000000000000000"));
		Tag tag = Tag.createMockTag(hex(idm), new int[] { TagTechnology.ISO_DEP, TagTechnology.NFC_F },
				new Bundle[] { new Bundle(), felica }, 0);
		// Five answers are used in order. The third carries the field that becomes SERIAL and the
		// two 8-digit fields that DATE joins with " - ". The fifth echoes the IDm and ends with
		// the block that becomes DATA.
		answers.add(hex("9000"));
		answers.add(hex("9000"));
		answers.add(hex("1111111111111111" + "0201" + "31000000000000001234" + "20240101" + "20341231" + "0000" + "9000"));
		answers.add(hex("000030399000"));
		String block = "100401000D000000000000010000002F";
		answers.add(hex("1D07" + idm + "000001" + block));
		final List<Object> events = new ArrayList<Object>();
		// Running AsyncTask work inline on the calling thread lets the read finish inside
		// readCard. Idling the main looper then delivers the posted events.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

		ReaderManager.readCard(tag, new ReaderListener() {
			public void onReadEvent(SPEC.EVENT event, Object... objs) {
				events.add(event);
				events.addAll(Arrays.asList(objs));
			}
		});
		shadowOf(Looper.getMainLooper()).idle();

		// The card arrives as FINISHED's argument, the fourth element of the list.
		Card card = (Card) events.get(3);
		assertEquals(Arrays.asList(SPEC.EVENT.READING, SPEC.EVENT.IDLE, SPEC.EVENT.FINISHED, card), events);
		assertEquals("805C000204", commands.get(3));
		assertEquals(idm, card.getProperty(SPEC.PROP.ID));
		assertEquals("31000000000000001234", card.getProperty(SPEC.PROP.SERIAL));
		assertEquals("20240101 - 20341231", card.getProperty(SPEC.PROP.DATE));
		assertEquals("123.45", card.getProperty(SPEC.PROP.BALANCE));
		assertEquals("12FC", card.getProperty(SPEC.PROP.PARAM));
		assertEquals(block, card.getProperty(SPEC.PROP.DATA));
	}

	@Test
	public void refusedSelectEndsInErrorWithTheExceptionOnTheCard() {
		// Only one answer is queued, so the read must stop after the first command is refused; a
		// second transceive would find the queue empty.
		Tag tag = Tag.createMockTag(hex("04A1B2C3"), new int[] { TagTechnology.ISO_DEP }, new Bundle[] { new Bundle() }, 0);
		answers.add(hex("6A82"));
		final List<Object> events = new ArrayList<Object>();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

		ReaderManager.readCard(tag, new ReaderListener() {
			public void onReadEvent(SPEC.EVENT event, Object... objs) {
				events.add(event);
				events.addAll(Arrays.asList(objs));
			}
		});
		shadowOf(Looper.getMainLooper()).idle();

		Card card = (Card) events.get(3);
		assertEquals(Arrays.asList(SPEC.EVENT.READING, SPEC.EVENT.ERROR, SPEC.EVENT.FINISHED, card), events);
		assertEquals("04A1B2C3", card.getProperty(SPEC.PROP.ID));
		// The card still carries the tag ID and holds the failure as an IOException.
		assertTrue(card.getProperty(SPEC.PROP.EXCEPTION) instanceof IOException);
	}
}
