/*
 * A value object carrying one page resource's address, which only getUri exposes.
 */
package com.brinevik.mbank.lz.eliveeout.utils.webres.entity;

import com.brinevik.entity.BaseVo;

/**
 * 页面资源（webres.json的dataList项）
 */
public class WebResourceVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String uri;//资源地址

	public String getUri() {
		return uri;
	}
}
