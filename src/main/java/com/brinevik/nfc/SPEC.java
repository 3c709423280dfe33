package com.brinevik.nfc;

/**
 * Names of the card reader: the events a read goes through and the properties it finds.
 */
public final class SPEC {

	/**
	 * Only a holder of the two enums; never instantiated.
	 */
	private SPEC() {
	}

	/** Steps of a read, as a ReaderListener hears them. */
	public enum EVENT {
		READING, IDLE, ERROR, FINISHED
	}

	/** What a read puts on a Card. */
	public enum PROP {
		/** tag UID (FeliCa: IDm), hex */
		ID,
		/** PBOC application serial, hex */
		SERIAL,
		/** FeliCa system code, hex */
		PARAM,
		/** validity "yyyyMMdd - yyyyMMdd" */
		DATE,
		/** e-purse balance in yuan, "0.00" */
		BALANCE,
		/** a block read from the card, hex */
		DATA,
		/** the exception that stopped the read */
		EXCEPTION
	}
}
