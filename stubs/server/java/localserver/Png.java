/*
 * Part of the local stand-in for the bank's server (see LocalBankServer): writes the PNG images the
 * server answers with, plain placeholders of one solid colour and the digit picture of
 * common/ImageCode.do.
 */
package localserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Png {

	// 3x5 digit shapes, rows top to bottom, '1' = ink
	private static final String[] DIGITS = {
			"111101101101111", "010110010010111", "111001111100111", "111001111001111",
			"101101111001001", "111100111001111", "111100111101111", "111001001001001",
			"111101111101111", "111101111001111"};
	private static final int SCALE = 6;
	private static final int MARGIN = 8;

	private Png() {
	}

	/** A w x h picture of one colour (0xRRGGBB). */
	static byte[] solid(int w, int h, int rgb) {
		int[] pixels = new int[w * h];
		java.util.Arrays.fill(pixels, rgb);
		return encode(w, h, pixels);
	}

	/** The given digits drawn in fg on bg. */
	static byte[] digits(String text, int fg, int bg) {
		int cell = 3 * SCALE;
		int w = 2 * MARGIN + text.length() * (cell + SCALE) - SCALE;
		int h = 2 * MARGIN + 5 * SCALE;
		int[] pixels = new int[w * h];
		java.util.Arrays.fill(pixels, bg);
		for (int i = 0; i < text.length(); i++) {
			String shape = DIGITS[text.charAt(i) - '0'];
			int left = MARGIN + i * (cell + SCALE);
			for (int y = 0; y < 5 * SCALE; y++) {
				for (int x = 0; x < cell; x++) {
					if (shape.charAt((y / SCALE) * 3 + x / SCALE) == '1') {
						pixels[(MARGIN + y) * w + left + x] = fg;
					}
				}
			}
		}
		return encode(w, h, pixels);
	}

	private static byte[] encode(int w, int h, int[] pixels) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			DeflaterOutputStream deflate = new DeflaterOutputStream(raw);
			for (int y = 0; y < h; y++) {
				deflate.write(0); // filter: none
				for (int x = 0; x < w; x++) {
					int p = pixels[y * w + x];
					deflate.write(p >> 16 & 0xff);
					deflate.write(p >> 8 & 0xff);
					deflate.write(p & 0xff);
				}
			}
			deflate.close();

			ByteArrayOutputStream png = new ByteArrayOutputStream();
			png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			writeInt(ihdr, w);
			writeInt(ihdr, h);
			ihdr.write(new byte[] {8, 2, 0, 0, 0}); // 8 bit RGB
			chunk(png, "IHDR", ihdr.toByteArray());
			chunk(png, "IDAT", raw.toByteArray());
			chunk(png, "IEND", new byte[0]);
			return png.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		writeInt(out, data.length);
		byte[] typeBytes = type.getBytes("US-ASCII");
		out.write(typeBytes);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16 & 0xff);
		out.write(v >>> 8 & 0xff);
		out.write(v & 0xff);
	}
}
