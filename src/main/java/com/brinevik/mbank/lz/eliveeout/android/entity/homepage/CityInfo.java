/*
 * One city of the home page data: a city code and its display name, both read-only strings with no
 * setters.
 */
package com.brinevik.mbank.lz.eliveeout.android.entity.homepage;

import com.brinevik.entity.BaseVo;

/**
 * 城市
 */
public class CityInfo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String city;//城市编号
	private String cityName;//城市名称

	public String getCity() {
		return city;
	}

	public String getCityName() {
		return cityName;
	}
}
