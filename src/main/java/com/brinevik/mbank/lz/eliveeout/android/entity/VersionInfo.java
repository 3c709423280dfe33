/*
 * Wraps a single VersionInfoVo under the version property. It stays null until setVersion stores a
 * reference, which is not copied.
 */
package com.brinevik.mbank.lz.eliveeout.android.entity;

import com.brinevik.entity.BaseVo;

/**
 * 版本信息
 * 
 */
public class VersionInfo extends BaseVo {
	
	private static final long serialVersionUID = 1L;
	private VersionInfoVo version;

	
	public VersionInfoVo getVersion() {
		return version;
	}

	public void setVersion(VersionInfoVo version) {
		this.version = version;
	}

}
