/*
 * Carries a status and message, two loan rates held as primitive doubles, and further descriptive
 * strings. Because the rates are primitives, they read 0.0 when never set, so an unset rate cannot
 * be told apart from a real zero. The string fields, by contrast, default to null.
 */
package com.brinevik.mbank.lz.eliveeout.android.entity.lilv;

public class LilvVo {

	private String MSG;
	private String STATUS;

	private double COM_LOAN_RATE;//商业贷款利率 
	private double PRO_LOAN_RATE;//公积金贷款利率
	private String R_DATE;
	private String T_RATE;//当前利率名称
	private String ID;
	
	
	
	public String getMSG() {
		return MSG;
	}
	public void setMSG(String mSG) {
		MSG = mSG;
	}
	public String getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}
	public double getCOM_LOAN_RATE() {
		return COM_LOAN_RATE;
	}
	public void setCOM_LOAN_RATE(double cOM_LOAN_RATE) {
		COM_LOAN_RATE = cOM_LOAN_RATE;
	}
	public double getPRO_LOAN_RATE() {
		return PRO_LOAN_RATE;
	}
	public void setPRO_LOAN_RATE(double pRO_LOAN_RATE) {
		PRO_LOAN_RATE = pRO_LOAN_RATE;
	}
	public String getR_DATE() {
		return R_DATE;
	}
	public void setR_DATE(String r_DATE) {
		R_DATE = r_DATE;
	}
	public String getT_RATE() {
		return T_RATE;
	}
	public void setT_RATE(String t_RATE) {
		T_RATE = t_RATE;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}


	
	
}
