/*
 * Carries one listing's display data entirely as strings, even area and total price. Any
 * arithmetic, comparison or formatting must parse them first: "90" sorts after "120" as text.
 * Fields start null, and setters assign without validation. ListViewVo holds these objects in two
 * lists.
 */
package com.brinevik.mbank.lz.eliveeout.android.entity.homepage;

public class ListViewHeadVo {
	
	private String apartmentLayout;//户型
	private String houseAreas;//面积

	private String houseTags;//标签
	private String houseImgUrl;//图片url
	private String houseName;//楼盘名称
	/**
	 * The houeAddr spelling is carried into getHoueAddr and setHoueAddr. Renaming it therefore
	 * changes the bean property name that any name-based binding sees.
	 */
	private String houeAddr;//楼盘地址
	private String totalPrice;//总价
	/**
	 * Kept as a string, so leading zeros or non-numeric identifiers survive unchanged.
	 */
	private String houseId;//楼盘id
		

	public String getApartmentLayout() {
		return apartmentLayout;
	}


	public void setApartmentLayout(String apartmentLayout) {
		this.apartmentLayout = apartmentLayout;
	}


	public String getHouseAreas() {
		return houseAreas;
	}


	public void setHouseAreas(String houseAreas) {
		this.houseAreas = houseAreas;
	}


	public String getHouseTags() {
		return houseTags;
	}


	public void setHouseTags(String houseTags) {
		this.houseTags = houseTags;
	}


	public String getHouseImgUrl() {
		return houseImgUrl;
	}


	public void setHouseImgUrl(String houseImgUrl) {
		this.houseImgUrl = houseImgUrl;
	}


	public String getHouseName() {
		return houseName;
	}


	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}


	public String getHoueAddr() {
		return houeAddr;
	}


	public void setHoueAddr(String houeAddr) {
		this.houeAddr = houeAddr;
	}


	public String getTotalPrice() {
		return totalPrice;
	}


	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}


	public String getHouseId() {
		return houseId;
	}


	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	
	
	
	
}
