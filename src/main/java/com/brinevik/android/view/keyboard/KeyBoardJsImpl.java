package com.brinevik.android.view.keyboard;

/**
 * What a page-driven {@link AllKeyBoard} reports to its page (the JS bridge). Called on the main thread.
 */
public interface KeyBoardJsImpl {

	/**
	 * The input changed.
	 *
	 * @param inputValue the value (the ciphertext when the keyboard encrypts)
	 * @param currentLength number of characters typed
	 */
	void updateDigitNumber(StringBuffer inputValue, int currentLength);

	/** The keyboard was closed. */
	void hideKeyboard();

	/** The keyboard is about to show. */
	void preShowKeyboard();
}
