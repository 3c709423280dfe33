/*
 * Wraps a list of DynamicBannersVo entries. The list is null until setDataList stores the caller's
 * own list reference, without copying it.
 */
package com.brinevik.mbank.lz.eliveeout.android.entity;

import com.brinevik.entity.BaseVo;

import java.util.List;

public class DynamicBannersList extends BaseVo {
	private static final long serialVersionUID = 1L;
	private List<DynamicBannersVo> dataList;

	public List<DynamicBannersVo> getDataList() {
		return dataList;
	}

	public void setDataList(List<DynamicBannersVo> dataList) {
		this.dataList = dataList;
	}
	
}
