/*
 * Fetches a picture with an HTTP GET, using a 10 s connect and a 20 s read timeout, and decodes it
 * with BitmapFactory. The caller gets either a Bitmap or an exception, never null.
 */
package com.brinevik.utils.image.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the picture with an HTTP GET and decodes it.
 */
public class BaseImageDecoder implements ImageDecoder {

	private static final int CONNECT_TIMEOUT = 10 * 1000;

	private static final int READ_TIMEOUT = 20 * 1000;

	@Override
	public Bitmap decode(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			InputStream in = conn.getInputStream();
			try {
				// decodeStream gives null for data it cannot read; the IOException below keeps the
				// result non-null.
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				if (bitmap == null) {
					throw new IOException("not a picture: " + url);
				}
				return bitmap;
			} finally {
				// The inner finally runs before the outer one, so the stream is closed before the
				// connection is dropped, also when decoding throws.
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
