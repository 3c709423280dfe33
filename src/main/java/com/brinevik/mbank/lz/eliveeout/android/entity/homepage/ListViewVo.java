/*
 * Bundles one page of listing results: a next-page marker, status and message strings, and two
 * lists of ListViewHeadVo. Both lists start as empty ArrayLists, so their getters return non-null
 * lists until a setter replaces them. A setter may pass null, and it stores the caller's list
 * rather than a copy.
 */
package com.brinevik.mbank.lz.eliveeout.android.entity.homepage;

import java.util.ArrayList;

public class ListViewVo {

	/**
	 * Kept as a String, so callers compare its text instead of testing a boolean.
	 */
	private String hasNextPage;
	private String STATUS;
	private String MSG;
	
	private ArrayList<ListViewHeadVo> newHouseList=new ArrayList<ListViewHeadVo>();
	private ArrayList<ListViewHeadVo> commendEHouseList=new ArrayList<ListViewHeadVo>();

	
	public String getHasNextPage() {
		return hasNextPage;
	}

	public void setHasNextPage(String hasNextPage) {
		this.hasNextPage = hasNextPage;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}

	public String getMSG() {
		return MSG;
	}

	public void setMSG(String mSG) {
		MSG = mSG;
	}
	
	public ArrayList<ListViewHeadVo> getNewHouseList() {
		return newHouseList;
	}

	public void setNewHouseList(ArrayList<ListViewHeadVo> newHouseList) {
		this.newHouseList = newHouseList;
	}

	public ArrayList<ListViewHeadVo> getCommendEHouseList() {
		return commendEHouseList;
	}

	public void setCommendEHouseList(ArrayList<ListViewHeadVo> commendEHouseList) {
		this.commendEHouseList = commendEHouseList;
	}
	
}
