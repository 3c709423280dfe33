/*
 * Keeps one shared result for the loan kind that daiKuan computes when Flag is 1. The result is
 * the first period's payment, the total interest and the per-period schedule. daiKuan calls clean
 * on it and then refills it, so earlier contents are overwritten.
 */
package com.brinevik.mbank.lz.eliveeout.utils.loan;

import java.util.ArrayList;

/*******
 * 类名：LoanSYDKVo.java 功能：社用贷 贷款信息单例
 */
public class LoanSYDKVo {
	private double gyjine = 0.00;// 首期月供金额
	private double lixiZonge = 0.00;
	private ArrayList<LoanDetailVo> loanSYDKVoList = new ArrayList<LoanDetailVo>();

	/**
	 * Created lazily by getInstance and then shared by every caller.
	 */
	public static LoanSYDKVo loanSYDKVo = null;

	public static LoanSYDKVo getInstance() {
		if (loanSYDKVo == null) {
			loanSYDKVo = new LoanSYDKVo();
		}
		return loanSYDKVo;
	}

	public double getLixiZonge() {
		return lixiZonge;
	}

	public void setLixiZonge(double lixiZonge) {
		this.lixiZonge = lixiZonge;
	}

	public double getGyjine() {
		return gyjine;
	}
	public void setGyjine(double gyjine) {
		this.gyjine = gyjine;
	}
	public ArrayList<LoanDetailVo> getLoanSYDKVoList() {
		return loanSYDKVoList;
	}
	public void setLoanSYDKVoList(ArrayList<LoanDetailVo> loanSYDKVoList) {
		this.loanSYDKVoList = loanSYDKVoList;
	}
	
	
	/**
	 * Clears the existing list in place, so a list obtained earlier from getLoanSYDKVoList is
	 * emptied too.
	 */
	public void clean() {
		this.loanSYDKVoList.clear();
		this.gyjine = 0.00;// 首期月供金额
		this.lixiZonge = 0.00;// 利息总额
	}
}
