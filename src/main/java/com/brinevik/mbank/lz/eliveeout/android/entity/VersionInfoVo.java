/*
 * Holds six version-related string fields. Each starts as an empty string, so getters return ""
 * rather than null until a setter runs. The setters assign without checks, so null can still be
 * stored afterwards.
 */
package com.brinevik.mbank.lz.eliveeout.android.entity;

import com.brinevik.entity.BaseVo;

/**
 * 版本信息
 * 
 */
public class VersionInfoVo extends BaseVo {
	
	/**
	 * This is a fixed serialization id. If instances are serialized, changing it makes forms
	 * written under the old value unreadable.
	 */
	private static final long serialVersionUID = -9163814378407974954L;
	private String app_id="";
	private String newMno="";
	private String newUrl="";
	private String newVer="";
	private String updateFlag="";
	private String verNo="";
	
	
	public String getApp_id() {
		return app_id;
	}
	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}
	public String getNewMno() {
		return newMno;
	}
	public void setNewMno(String newMno) {
		this.newMno = newMno;
	}
	public String getNewUrl() {
		return newUrl;
	}
	public void setNewUrl(String newUrl) {
		this.newUrl = newUrl;
	}
	public String getNewVer() {
		return newVer;
	}
	public void setNewVer(String newVer) {
		this.newVer = newVer;
	}
	
	public String getUpdateFlag() {
		return updateFlag;
	}
	public void setUpdateFlag(String updateFlag) {
		this.updateFlag = updateFlag;
	}
	public String getVerNo() {
		return verNo;
	}
	public void setVerNo(String verNo) {
		this.verNo = verNo;
	}
	

	
	

}
