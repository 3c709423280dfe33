/*
 * Holds one shared record of a loan: the down payment, the loan amount and the two result objects.
 * daiKuan links the result singleton it fills through setLoanSYDKVo or setLoanGJJVo. clean drops
 * both references and zeroes the amounts, but it does not empty the result objects themselves.
 */
package com.brinevik.mbank.lz.eliveeout.utils.loan;

/*******
 * 类名：LoanVo.java 功能：贷款数据单例
 */
public class LoanVo {

	/**
	 * Created lazily by getInstance and then shared by every caller.
	 */
	private static LoanVo loanVo = null;
	/** 公积金贷款信息 **/
	private LoanGJJVo loanGJJVo = null;
    /** 社用贷 贷款信息 **/
	private LoanSYDKVo loanSYDKVo = null;
	
	/** 首付金额 **/
	private double shoufujine = 0.00;
	/** 贷款金额 **/
	private double daikuanzonge = 0.00;

	/** 单例模式 **/
	public static LoanVo getInstance() {
		if (loanVo == null) {
			loanVo = new LoanVo();
		}
		return loanVo;
	}
	
	public void clean() {
		this.loanGJJVo = null;
	    this.loanSYDKVo = null;
	    this.shoufujine = 0.00;//首付金额
	    this.daikuanzonge = 0.00;//贷款金额
	}
	
	

	public double getShoufujine() {
		return shoufujine;
	}

	public void setShoufujine(double shoufujine) {
		this.shoufujine = shoufujine;
	}

	public double getDaikuanzonge() {
		return daikuanzonge;
	}

	public void setDaikuanzonge(double daikuanzonge) {
		this.daikuanzonge = daikuanzonge;
	}

	public LoanGJJVo getLoanGJJVo() {
		return loanGJJVo;
	}

	public void setLoanGJJVo(LoanGJJVo loanGJJVo) {
		this.loanGJJVo = loanGJJVo;
	}

	public LoanSYDKVo getLoanSYDKVo() {
		return loanSYDKVo;
	}

	public void setLoanSYDKVo(LoanSYDKVo loanSYDKVo) {
		this.loanSYDKVo = loanSYDKVo;
	}
	
}
