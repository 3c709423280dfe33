package com.brinevik.nfc.bean;

import com.brinevik.nfc.SPEC;

import java.util.EnumMap;
import java.util.Map;

/**
 * What a read found on a card, by property.
 */
public class Card {

	/**
	 * EnumMap rejects null keys. Setting a property again replaces the earlier value.
	 */
	private final Map<SPEC.PROP, Object> properties = new EnumMap<SPEC.PROP, Object>(SPEC.PROP.class);

	public void setProperty(SPEC.PROP prop, Object value) {
		properties.put(prop, value);
	}

	/**
	 * @return the value, or null when the read found none
	 */
	public Object getProperty(SPEC.PROP prop) {
		return properties.get(prop);
	}
}
