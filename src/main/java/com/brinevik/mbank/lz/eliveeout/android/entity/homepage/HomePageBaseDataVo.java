/*
 * Response of the home page base data request: a status, a message, three lists of picture items
 * and a city list. There are only getters, so each field stays null until filled from outside, and
 * callers get the lists themselves.
 */
package com.brinevik.mbank.lz.eliveeout.android.entity.homepage;

import com.brinevik.entity.BaseVo;

import java.util.ArrayList;

/**
 * 首页基础数据（ezex/homeCarousel.do）：广告、轮盘按钮、城市列表、更多菜单
 */
public class HomePageBaseDataVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String STATUS;
	private String MSG;

	private ArrayList<PhotoInfo> adInfo;//广告
	private ArrayList<PhotoInfo> homeCarouselInfo;//轮盘按钮，CP_ORDER为"1"~"5"
	private ArrayList<PhotoInfo> more;//更多菜单
	private ArrayList<CityInfo> cityList;//城市列表

	public String getSTATUS() {
		return STATUS;
	}

	public ArrayList<PhotoInfo> getAdInfo() {
		return adInfo;
	}

	public ArrayList<PhotoInfo> getHomeCarouselInfo() {
		return homeCarouselInfo;
	}

	public ArrayList<PhotoInfo> getMore() {
		return more;
	}

	public ArrayList<CityInfo> getCityList() {
		return cityList;
	}
}
