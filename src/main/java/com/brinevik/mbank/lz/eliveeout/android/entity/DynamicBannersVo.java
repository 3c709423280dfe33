/*
 * A single-field holder for FILE_ADDR with plain accessors.
 */
package com.brinevik.mbank.lz.eliveeout.android.entity;

import com.brinevik.entity.BaseVo;

public class DynamicBannersVo extends BaseVo {
	private static final long serialVersionUID = 4899538278040152828L;
	/**
	 * Starts as an empty string, but setFILE_ADDR also stores null unchecked.
	 */
	private String FILE_ADDR = "";

	public String getFILE_ADDR() {
		return FILE_ADDR;
	}

	public void setFILE_ADDR(String fILE_ADDR) {
		FILE_ADDR = fILE_ADDR;
	}
	
}
