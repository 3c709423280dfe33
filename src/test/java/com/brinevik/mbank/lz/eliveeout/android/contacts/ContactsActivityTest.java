package com.brinevik.mbank.lz.eliveeout.android.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

	private ContactClickEvent received;

	public static class Phones extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "Li Lei", "138 0013 8000" });
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	public void onEvent(ContactClickEvent event) {
		received = event;
	}

	@Test
	public void pickedContactIsPostedForTheAskingPage() {
		Robolectric.setupContentProvider(Phones.class, ContactsContract.AUTHORITY);
		Intent ask = new Intent().putExtra("hashcode", 42).putExtra("callback", "onContact");
		Activity activity = Robolectric.buildActivity(ContactsActivity.class, ask).setup().get();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		EventBus.getDefault().register(this);
		try {
			shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
					new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "7")));
		} finally {
			EventBus.getDefault().unregister(this);
		}
		assertEquals(42, received.hashCode);
		assertEquals("onContact", received.calllback);
		assertEquals("Li Lei", received.model.name);
		assertEquals("138 0013 8000", received.model.number);
		assertTrue(activity.isFinishing());
	}
}
