/*
 * Keeps one shared result for the loan kind that daiKuan computes when Flag is 2. The result is
 * the first period's payment, the total interest and the per-period schedule. daiKuan calls clean
 * on it and then refills it, so earlier contents are overwritten.
 */
package com.brinevik.mbank.lz.eliveeout.utils.loan;

import java.util.ArrayList;

/*******
 * 类名：LoanGJJVo.java 功能：公积金贷款信息单例
 */
public class LoanGJJVo {
	private double gyjine = 0.00;// 首期月供金额
	private double lixiZonge = 0.00;
	private ArrayList<LoanDetailVo> loanGJJVoList = new ArrayList<LoanDetailVo>();

	/**
	 * Created lazily by getInstance and then shared by every caller.
	 */
	public static LoanGJJVo loanGJJVo = null;

	public static LoanGJJVo getInstance() {
		if (loanGJJVo == null) {
			loanGJJVo = new LoanGJJVo();
		}
		return loanGJJVo;
	}

	public double getGyjine() {
		return gyjine;
	}
	public void setGyjine(double gyjine) {
		this.gyjine = gyjine;
	}
	public double getLixiZonge() {
		return lixiZonge;
	}
	public void setLixiZonge(double lixiZonge) {
		this.lixiZonge = lixiZonge;
	}
	public ArrayList<LoanDetailVo> getLoanGJJVoList() {
		return loanGJJVoList;
	}
	public void setLoanGJJVoList(ArrayList<LoanDetailVo> loanGJJVoList) {
		this.loanGJJVoList = loanGJJVoList;
	}
	
	/**
	 * Clears the existing list in place, so a list obtained earlier from getLoanGJJVoList is
	 * emptied too.
	 */
	public void clean() {
		this.loanGJJVoList.clear();
		this.gyjine = 0.00;// 首期月供金额
	    this.lixiZonge = 0.00;
	}
}
