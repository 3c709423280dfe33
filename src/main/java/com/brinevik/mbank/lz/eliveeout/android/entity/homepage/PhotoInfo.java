/*
 * Holds one picture entry's attributes as eleven string fields, with no initial values and no
 * validation in the setters. Even values whose names suggest numbers or flags, such as the order
 * and status, are strings. Any ordering done on raw CP_ORDER values therefore compares text, so
 * "10" sorts before "9" unless callers parse it first.
 */
package com.brinevik.mbank.lz.eliveeout.android.entity.homepage;

public class PhotoInfo {
	
	private String IDENTIFICATION;

	private String CP_DESCRIBE;
	private String CP_ID;
	/**
	 * CP_MAXURL and CP_MINURL are independent fields, and nothing here ensures both are set. A
	 * caller that wants one should handle the other being null.
	 */
	private String CP_MAXURL;
	private String CP_MINURL;
	private String CP_NAME;
	private String CP_ORDER;
	private String CP_STATUS;
	private String CP_TYPE;
	private String PHOTO_TYPE;
	private String TARGET_URL;
	
	
	
	public String getIDENTIFICATION() {
		return IDENTIFICATION;
	}
	public void setIDENTIFICATION(String iDENTIFICATION) {
		IDENTIFICATION = iDENTIFICATION;
	}
	public String getCP_DESCRIBE() {
		return CP_DESCRIBE;
	}
	public void setCP_DESCRIBE(String cP_DESCRIBE) {
		CP_DESCRIBE = cP_DESCRIBE;
	}
	public String getCP_ID() {
		return CP_ID;
	}
	public void setCP_ID(String cP_ID) {
		CP_ID = cP_ID;
	}
	public String getCP_MAXURL() {
		return CP_MAXURL;
	}
	public void setCP_MAXURL(String cP_MAXURL) {
		CP_MAXURL = cP_MAXURL;
	}
	public String getCP_MINURL() {
		return CP_MINURL;
	}
	public void setCP_MINURL(String cP_MINURL) {
		CP_MINURL = cP_MINURL;
	}
	public String getCP_NAME() {
		return CP_NAME;
	}
	public void setCP_NAME(String cP_NAME) {
		CP_NAME = cP_NAME;
	}
	public String getCP_ORDER() {
		return CP_ORDER;
	}
	public void setCP_ORDER(String cP_ORDER) {
		CP_ORDER = cP_ORDER;
	}
	public String getCP_STATUS() {
		return CP_STATUS;
	}
	public void setCP_STATUS(String cP_STATUS) {
		CP_STATUS = cP_STATUS;
	}
	public String getCP_TYPE() {
		return CP_TYPE;
	}
	public void setCP_TYPE(String cP_TYPE) {
		CP_TYPE = cP_TYPE;
	}
	public String getPHOTO_TYPE() {
		return PHOTO_TYPE;
	}
	public void setPHOTO_TYPE(String pHOTO_TYPE) {
		PHOTO_TYPE = pHOTO_TYPE;
	}
	public String getTARGET_URL() {
		return TARGET_URL;
	}
	public void setTARGET_URL(String tARGET_URL) {
		TARGET_URL = tARGET_URL;
	}
	
	
	

	
	
	
}
