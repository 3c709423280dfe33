/*
 * Reads an NFC tag on a background AsyncTask and reports to a listener. The static readCard starts
 * one task per tag. The worker stores the tag ID, then fills the card through the IsoDep and NfcF
 * readers when the tag supports them, publishing READING then IDLE, or ERROR. The listener finally
 * receives FINISHED with the card, even after a failure.
 */
package com.brinevik.nfc.reader;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcF;
import android.os.AsyncTask;

import com.brinevik.nfc.NfcUtil;
import com.brinevik.nfc.SPEC;
import com.brinevik.nfc.bean.Card;
import com.brinevik.nfc.reader.pboc.StandardPboc;

public final class ReaderManager extends AsyncTask<Tag, SPEC.EVENT, Card> {

	@SuppressWarnings("static-access")
	public static void readCard(Tag tag, ReaderListener listener) {
		new ReaderManager(listener).execute(tag);
	}
	
	private ReaderListener realListener;
	private ReaderManager(ReaderListener listener) {
		this.realListener = listener;
	}
	
	@Override
	protected Card doInBackground(Tag... params) {
		return readCard(params[0]);
	}
	
	@Override
	protected void onProgressUpdate(SPEC.EVENT... values) {
		// Each publishProgress call sends one event, so only values[0] is forwarded.
		if (realListener != null)
			realListener.onReadEvent(values[0]);
	}
	
	@Override
	protected void onPostExecute(Card card) {
		if (realListener != null)
			realListener.onReadEvent(SPEC.EVENT.FINISHED, card);
	}
	
	private Card readCard(Tag tag) {
		Card card = new Card();
		try {
			publishProgress(SPEC.EVENT.READING);
			card.setProperty(SPEC.PROP.ID, NfcUtil.toHexString(tag.getId()));
			IsoDep isoDep = IsoDep.get(tag);
			if (isoDep != null) {
				StandardPboc.readCard(isoDep, card);
			}
			NfcF felica = NfcF.get(tag);
			if (felica != null) {
				FelicaReader.readCard(felica, card);
			}
			publishProgress(SPEC.EVENT.IDLE);
		} catch (Exception e) {
			// Failures are stored on the card instead of being thrown, so a partial card still
			// reaches onPostExecute.
			card.setProperty(SPEC.PROP.EXCEPTION, e);
			publishProgress(SPEC.EVENT.ERROR);
		}
		return card;
	}

}
