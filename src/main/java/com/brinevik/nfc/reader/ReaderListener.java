/*
 * Callback that receives a reader event plus optional payload objects, such as the finished card.
 */
package com.brinevik.nfc.reader;

import com.brinevik.nfc.SPEC;

public interface ReaderListener {
	public void onReadEvent(SPEC.EVENT event, Object... objs);
}
