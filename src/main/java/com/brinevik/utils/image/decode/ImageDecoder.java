package com.brinevik.utils.image.decode;

import android.graphics.Bitmap;

/**
 * Turns a picture's address into a Bitmap.
 */
public interface ImageDecoder {

	/**
	 * Callers must catch Exception; the shown implementation throws rather than answer null.
	 */
	Bitmap decode(String url) throws Exception;
}
