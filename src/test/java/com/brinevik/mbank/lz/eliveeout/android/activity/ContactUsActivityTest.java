/*
 * Checks that ContactUsActivity asks before it acts. The phone row's dialog shows the number,
 * cancel starts nothing, and confirm starts ACTION_DIAL with the digits of that number in a tel
 * URI. Confirming the website row starts ACTION_VIEW on the site address.
 */
package com.brinevik.mbank.lz.eliveeout.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brinevik.mbank.lz.eliveeout.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

	@Test
	public void dialsThePhoneAndOpensTheWebsiteOnlyAfterConfirming() {
		ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();

		contact.findViewById(R.id.phonetv).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否拨打电话：0931-0000000",
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs any start the button posted, so the null check below cannot pass early.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(contact).getNextStartedActivity());

		contact.findViewById(R.id.phonetv).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dash of the shown number is dropped from the tel URI.
		assertEquals("tel:09310000000", dial.getDataString());

		contact.findViewById(R.id.webTv).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent web = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://www.example.com", web.getDataString());
	}
}
