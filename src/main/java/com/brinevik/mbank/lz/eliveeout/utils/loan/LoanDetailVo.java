/*
 * Holds one row of a repayment schedule: the period number, the principal, interest and total due
 * in that period, and the principal still owed after it. daiKuan creates one row per period and
 * appends it to a schedule list.
 */
package com.brinevik.mbank.lz.eliveeout.utils.loan;

public class LoanDetailVo {
	private int qishu;//第几期
	private Double ygBenjin;//应归还本金
	private Double ygLixi;//应归还利息
	private Double ygZonge;//应归还总额
	private Double shegyuBenjin;//剩余本金
	public int getQishu() {
		return qishu;
	}
	public void setQishu(int qishu) {
		this.qishu = qishu;
	}
	public Double getYgBenjin() {
		return ygBenjin;
	}
	public void setYgBenjin(Double ygBenjin) {
		this.ygBenjin = ygBenjin;
	}
	public Double getYgLixi() {
		return ygLixi;
	}
	public void setYgLixi(Double ygLixi) {
		this.ygLixi = ygLixi;
	}
	public Double getYgZonge() {
		return ygZonge;
	}
	public void setYgZonge(Double ygZonge) {
		this.ygZonge = ygZonge;
	}
	public Double getShegyuBenjin() {
		return shegyuBenjin;
	}
	public void setShegyuBenjin(Double shegyuBenjin) {
		this.shegyuBenjin = shegyuBenjin;
	}
}
