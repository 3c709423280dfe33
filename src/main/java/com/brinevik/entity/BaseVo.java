package com.brinevik.entity;

import java.io.Serializable;

/**
 * Base of the value objects that replies are parsed into.
 */
public class BaseVo implements Serializable {

	/**
	 * Fixed at 1 so the serialized form does not carry a computed UID.
	 */
	private static final long serialVersionUID = 1L;
}
