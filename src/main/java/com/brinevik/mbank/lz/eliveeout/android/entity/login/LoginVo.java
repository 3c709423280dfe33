/*
 * Holds login response fields as plain strings with unvalidated setters. Only yht_uuid starts as
 * an empty string, and every other field starts null. Callers checking for a missing value must
 * therefore handle both empty and null, depending on the field.
 */
package com.brinevik.mbank.lz.eliveeout.android.entity.login;

public class LoginVo {

	private String yht_uuid = "";
	private String id_no;
	private String acct_no;
	private String mobile_phone;
	private String userName;
	private String STATUS;
	/**
	 * The USERT spelling is carried into getLOGIN_USERT_TYPE and setLOGIN_USERT_TYPE, so the bean
	 * property name is LOGIN_USERT_TYPE. Keep the field and accessors consistent when renaming.
	 */
	private String LOGIN_USERT_TYPE;
	private String loginNo;//登陆名
	private String member_no;

	public String getYht_uuid() {
		return yht_uuid;
	}

	public void setYht_uuid(String yht_uuid) {
		this.yht_uuid = yht_uuid;
	}

	public String getId_no() {
		return id_no;
	}

	public void setId_no(String id_no) {
		this.id_no = id_no;
	}

	public String getAcct_no() {
		return acct_no;
	}

	public void setAcct_no(String acct_no) {
		this.acct_no = acct_no;
	}

	public String getMobile_phone() {
		return mobile_phone;
	}

	public void setMobile_phone(String mobile_phone) {
		this.mobile_phone = mobile_phone;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}

	public String getLOGIN_USERT_TYPE() {
		return LOGIN_USERT_TYPE;
	}

	public void setLOGIN_USERT_TYPE(String lOGIN_USERT_TYPE) {
		LOGIN_USERT_TYPE = lOGIN_USERT_TYPE;
	}

	public String getLoginNo() {
		return loginNo;
	}

	public void setLoginNo(String loginNo) {
		this.loginNo = loginNo;
	}

	public String getMember_no() {
		return member_no;
	}

	public void setMember_no(String member_no) {
		this.member_no = member_no;
	}

}
