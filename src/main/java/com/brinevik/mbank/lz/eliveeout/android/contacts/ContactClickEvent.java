package com.brinevik.mbank.lz.eliveeout.android.contacts;

import android.app.Activity;

/**
 * Posted on EventBus by {@link ContactsActivity} when a contact is picked; the page whose WebView hash matches
 * gets it through its callback and finishes the activity.
 */
public class ContactClickEvent {

	/** Hash code of the asking page's WebView. */
	public int hashCode;
	/** The page's function taking name and number. */
	public String callback;
	public ContactModel model;
	/** The picker, to be finished once the page has the contact. */
	public Activity activity;

	public ContactClickEvent(int hashCode, String callback, ContactModel model, Activity activity) {
		// A field, not an override: the event's own Object.hashCode() is unchanged.
		this.hashCode = hashCode;
		this.callback = callback;
		// Picked name and number.
		this.model = model;
		// Kept so the receiving page can finish the picker once it has the contact.
		this.activity = activity;
	}

	/**
	 * A picked contact.
	 */
	public static class ContactModel {
		public String name;
		public String number;

		public ContactModel(String name, String number) {
			this.name = name;
			this.number = number;
		}
	}
}
