/*
 * Plain holder of six string fields with paired getters and setters. Unlike the sibling entity
 * classes, it neither extends BaseVo nor declares a serialVersionUID. Every field starts null, and
 * each setter assigns its argument without any check.
 */
package com.brinevik.mbank.lz.eliveeout.android.entity;

public class UpdateVersion {
	private String CONTENT;
	private String MIN_VER;
	private String MSG;
	private String NEW_VER;
	private String STATUS;
	private String url;
	
	public String getCONTENT() {
		return CONTENT;
	}
	public void setCONTENT(String cONTENT) {
		CONTENT = cONTENT;
	}
	public String getMIN_VER() {
		return MIN_VER;
	}
	public void setMIN_VER(String mIN_VER) {
		MIN_VER = mIN_VER;
	}
	public String getMSG() {
		return MSG;
	}
	public void setMSG(String mSG) {
		MSG = mSG;
	}
	public String getNEW_VER() {
		return NEW_VER;
	}
	public void setNEW_VER(String nEW_VER) {
		NEW_VER = nEW_VER;
	}
	public String getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	
}
