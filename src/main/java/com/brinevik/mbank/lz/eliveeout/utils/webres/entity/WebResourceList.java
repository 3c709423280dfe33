/*
 * Holds a list of WebResourceVo items behind a plain getter and setter; marked deprecated.
 */
package com.brinevik.mbank.lz.eliveeout.utils.webres.entity;

import java.util.List;

@Deprecated
public class WebResourceList {
	private List<WebResourceVo> dataList;

	public List<WebResourceVo> getDataList() {
		return dataList;
	}

	public void setDataList(List<WebResourceVo> dataList) {
		this.dataList = dataList;
	}

}
