/*
 * Runs the whole pick in one short-lived screen. onCreate opens the system phone picker once, and
 * onActivityResult reads the chosen row's name and number and posts them with the hashcode and
 * callback extras from the starting Intent. It then finishes in every case.
 */
package com.brinevik.mbank.lz.eliveeout.android.contacts;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;

import de.greenrobot.event.EventBus;

/**
 * Picks a phone number from the contacts for a page (extras "hashcode": the page's WebView hash, "callback": its
 * function) and posts it as a {@link ContactClickEvent}.
 */
public class ContactsActivity extends Activity {

	private static final int REQUEST_PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on first creation, so a recreated activity does not open a second picker over the
		// first.
		if (savedInstanceState == null) {
			Intent pick = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
			startActivityForResult(pick, REQUEST_PICK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// Column 0 is the name and column 1 the number, matching the getString indices below.
			Cursor cursor = getContentResolver().query(data.getData(), new String[] {
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER },
					null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						ContactClickEvent.ContactModel model = new ContactClickEvent.ContactModel(cursor.getString(0),
								cursor.getString(1));
						Intent intent = getIntent();
						EventBus.getDefault().post(new ContactClickEvent(intent.getIntExtra("hashcode", 0),
								intent.getStringExtra("callback"), model, this));
					}
				} finally {
					// Closed in finally so the cursor is released even if reading or posting
					// throws.
					cursor.close();
				}
			}
		}
		// Also reached on cancel or an empty result, so the activity never stays on screen after
		// the picker closes.
		finish();
	}
}
