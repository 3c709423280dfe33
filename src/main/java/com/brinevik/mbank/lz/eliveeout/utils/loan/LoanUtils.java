/*
 * Provides loan arithmetic and number-to-text helpers. daiKuan builds a repayment schedule of
 * either equal total installments or equal principal parts, using the annual rate divided by
 * twelve per period. It writes the rows, the first payment and the total interest into one of two
 * shared result singletons, which it also links into the given LoanVo. The other helpers round
 * with BigDecimal half-up, group digits with commas, or cut text to a length.
 */
package com.brinevik.mbank.lz.eliveeout.utils.loan;

import com.brinevik.logs.Logs;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/*******
 * 类名：LoanUtils.java 功能：贷款计算公共方法
 ********/
public class LoanUtils {

	/**
	 * Used only by the debug log lines at the end of daiKuan.
	 */
	static DecimalFormat df = new DecimalFormat("###############0.00 ");

	/**
	 * Gives at least one integer digit and exactly two decimals, e.g. 1234.5 becomes "1234.50".
	 */
	static DecimalFormat fmt = new DecimalFormat("##0.00");
	/***
	 * 
	 * @param amt
	 *            原数值
	 * @param newScal
	 *            保留位数
	 * @return 指定位数
	 */
	public static double getDouble(double amt, int newScal) {
		// new BigDecimal(double) keeps the exact binary value, so 2.675 rounds to 2.67 because the
		// stored double lies just below 2.675.
		BigDecimal decimal = new BigDecimal(amt);
		return decimal.setScale(newScal, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
	}

	/**
	 * 
	 * @param loanVo
	 *            计算结果存放对象
	 * @param selectFlag
	 *            1 等额本息 2 等额本金
	 * @param amt
	 *            贷款金额
	 * @param loanQXInt1
	 *            贷款期数
	 * @param lrt
	 *            贷款年利率
	 * @param Flag
	 *            1 社用贷计算 2 公积金贷计算
	 */
	public static void daiKuan(LoanVo loanVo, int selectFlag, double amt,
			int loanQXInt1, double lrt, int Flag) {

		Logs.d("TAG", "selectFlag============" + selectFlag);
		Logs.d("TAG", "daikuanjine============" + amt);
		Logs.d("TAG", "daikuannianxian============" + loanQXInt1);
		Logs.d("TAG", "lilv============" + lrt);
		Logs.d("TAG", "Flag============" + Flag);
		Logs.d("TAG", "============");

		Double lixi = 0.0;// 利息
		Double sumBenJin = 0.0;// 几期本金之和
		Double sumBenXi = 0.0;// 几期 本息和
		Double theBenXi = 0.0;// 第几期本息和
		Double theBenJin = 0.0;// 第几期本金
		Double loan_JEDouble = amt;// 贷款金额
		Double theLiXi = 0.0;// 第几期利息
		int loanQXInt = loanQXInt1;
		Double loan_YLLDouble = lrt;
		LoanSYDKVo loanSYDKVo = null;
		LoanGJJVo loanGJJVo = null;

		// Picks which shared singleton is cleared, filled and linked into loanVo; for any other
		// Flag both stay null and the rows are dropped.
		if (Flag == 1) {
			loanSYDKVo = LoanSYDKVo.getInstance();
			loanSYDKVo.clean();
			loanVo.setLoanSYDKVo(loanSYDKVo);

		} else if (Flag == 2) {
			loanGJJVo = LoanGJJVo.getInstance();
			loanGJJVo.clean();
			loanVo.setLoanGJJVo(loanGJJVo);
		}
		// 等额本息

		if (selectFlag == 1) {// 按月还款
			int number = loanQXInt;
			Double demp = 1 + loan_YLLDouble / 12;// (1+r1)
			Double dou = 1.0;// (1+r1)^t
			// Builds (1+r)^n by repeated multiplication.
			for (int i = 1; i <= number; i++) {
				dou = dou * demp;
			}
			// At zero rate the amount is split evenly over the periods rather than dividing by
			// zero.
			if (demp == 1) {
				theBenXi = loan_JEDouble / number;
			} else if (dou == 1) {
				theBenXi = loan_JEDouble * dou * (loan_YLLDouble / 12);
			} else {
				// Annuity payment P·r·dou/(dou−1): 1000 at 0.12 over 2 periods gives r 0.01, dou
				// 1.0201 and a payment of about 507.51.
				theBenXi = loan_JEDouble * dou * (loan_YLLDouble / 12)
						/ (dou - 1);
			}

			Double capLeft = loan_JEDouble;// 剩余本金
			for (int i = 1; i <= number; i++) {
				LoanDetailVo loanDetailVo = new LoanDetailVo();
				// Interest is charged on the principal still owed, and the rest of the fixed
				// payment repays principal: in the example, period 1 is 10 interest and 497.51
				// principal, leaving 502.49.
				theLiXi = capLeft * (loan_YLLDouble / 12);
				theBenJin = theBenXi - theLiXi;
				capLeft = capLeft - theBenJin;
				// Floating-point rounding can leave the last balance slightly below zero; it is
				// shown as zero.
				if (capLeft < 0) {
					capLeft = 0.0;
				}
				lixi = lixi + theLiXi*10;
				loanDetailVo.setQishu(i);
				loanDetailVo.setYgLixi(theLiXi);
				loanDetailVo.setYgBenjin(theBenJin);
				loanDetailVo.setYgZonge(theBenXi);
				loanDetailVo.setShegyuBenjin(capLeft);
				if (Flag == 1) {
					if (i == 1) {
						loanSYDKVo.setGyjine(theBenXi);
					}
					loanSYDKVo.getLoanSYDKVoList().add(loanDetailVo);
				} else if (Flag == 2) {
					if (i == 1) {
						loanGJJVo.setGyjine(theBenXi);
					}
					loanGJJVo.getLoanGJJVoList().add(loanDetailVo);
				}
			}
			sumBenJin = loan_JEDouble;
			// In the example the total paid is about 1015.02, so the interest total comes to about
			// 15.02.
			sumBenXi = theBenXi * number;
		}

		else if (selectFlag == 2) {// 按等额本金还款
			int number = loanQXInt;
			theBenJin = loan_JEDouble / number;// 第几期本金
			Double theSYBenJin = 0.0;// 第几期剩余本金
			for (int i = 1; i <= number; i++) {// 第i期
				LoanDetailVo loanDetailVo = new LoanDetailVo();
				// Interest for period i is charged on the amount minus the i−1 principal parts
				// already repaid: 1200 over 12 periods at 0.12 gives 100 principal a period, with
				// 12 interest in period 1 and 11 in period 2.
				theLiXi = (loan_JEDouble - ((i - 1) * theBenJin))
						* (loan_YLLDouble / 12);

				theBenXi = theLiXi + theBenJin;
				theSYBenJin = loan_JEDouble - theBenJin * i;
				if (theSYBenJin < 0) {
					theSYBenJin = 0.0;
				}

				lixi = lixi + theLiXi;
				sumBenJin = theBenJin * i;
				sumBenXi = sumBenJin + lixi;

				loanDetailVo.setQishu(i);
				loanDetailVo.setYgLixi(theLiXi);
				loanDetailVo.setYgBenjin(theBenJin);
				loanDetailVo.setYgZonge(theBenXi);
				loanDetailVo.setShegyuBenjin(theSYBenJin);
				if (Flag == 1) {
					if (i == 1) {
						loanSYDKVo.setGyjine(theBenXi);
					}

					loanSYDKVo.getLoanSYDKVoList().add(loanDetailVo);
				} else if (Flag == 2) {
					if (i == 1) {
						loanGJJVo.setGyjine(theBenXi);
					}

					loanGJJVo.getLoanGJJVoList().add(loanDetailVo);
				}
			}
		}

		// The stored interest total is the total paid minus principal; when selectFlag is neither
		// 1 nor 2 both sums are zero, so it is 0 and the schedule stays empty.
		lixi = sumBenXi - sumBenJin;

		if (Flag == 1) {
			loanSYDKVo.setLixiZonge(lixi);
		} else if (Flag == 2) {
			loanGJJVo.setLixiZonge(lixi);
		}
		Logs.d("TAG", "lixi===" + df.format(lixi));
		Logs.d("TAG", "sumBenXi===" + df.format(sumBenXi));
		Logs.d("TAG", "sumBenJin===" + df.format(sumBenJin));
	}

	/***
	 * 功能：double类型数据保留 第x位小数
	 * 
	 * @param str
	 *            原数值 ，stringVlue
	 * @param scale
	 *            保留小数位数
	 * @return
	 */
	public static String RoundOf(String str, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		BigDecimal b = new BigDecimal(str);
		// Dividing by one at a given scale rounds half up and pads with zeros, e.g. "3.14159" at 2
		// gives "3.14" and "5" gives "5.00".
		return b.divide(BigDecimal.ONE, scale, BigDecimal.ROUND_HALF_UP).toString();
	}

	/***
	 * 功能：double类型数据保留 第x位小数 长度不足补0
	 * 
	 * @param str
	 *            原数值 ，stringVlue
	 * @param bit
	 *            保留小数位数
	 * @param isMakup
	 *            长度不足时是否补0
	 * @return
	 */
	public static String RoundOf(String str, int bit, boolean isMakup) {

		str = RoundOf(str, bit);
		String strPoint = str.substring(str.indexOf(".") + 1, str.length());

		if (strPoint.length() >= bit || !isMakup) {
			return str;
		} else {
			for (int n = 0; n < bit - strPoint.length(); n++) {
				str += "0";
			}

			return str;
		}
	}

	/***
	 * 功能：double类型数据按两位小数格式化
	 * 
	 * @param db
	 *            原数值 ，db
	 * @return
	 */
	public static String RoundOf(double db, int bit, boolean isMakup) {

		// bit and isMakup do not affect the result; the output always has two decimals.
		return fmt.format(db);
	}

	/***
	 * 功能：截取指定长度字符串
	 */
	public static String trimStringByLength(String s, int maxCharCount) {
		if (s.length() > maxCharCount) {
			// Keeps maxCharCount−1 characters and appends three dots, e.g. "abcdef" with 4 gives
			// "abc...".
			s = s.substring(0, maxCharCount - 1) + "...";
		}
		return s;
	}

	/*
	 * 数字每3位加","
	 */
	public static String moneyCommaEdit(String beforeStr) {
		String strBeforeInteger = "";
		String strBeforeTail = "";

		String strAfterNum = "";
		int iCount = 0;

		String beforeStr1 = beforeStr.replaceAll(",", "");

		if (beforeStr1.indexOf(".") > 0) {
			strBeforeInteger = beforeStr1.substring(0, beforeStr1.indexOf("."));
			strBeforeTail = beforeStr1.substring(beforeStr1.indexOf("."),
					beforeStr1.length());
		} else {
			strBeforeInteger = beforeStr1;
		}

		int iSize = strBeforeInteger.length();
		if (iSize > 3) {
			// Splits off (iSize−1)/3 groups of three from the right, so the leading group keeps
			// one to three digits: "1234567.89" becomes "1,234,567.89".
			for (int i = 1; i <= (iSize - 1) / 3; i++) {
				strAfterNum = "," + strBeforeInteger.substring(iSize - i * 3, iSize - i * 3 + 3) + strAfterNum;
				iCount++;
			}
			strAfterNum = strBeforeInteger.substring(0, iSize - iCount * 3) + strAfterNum;
		} else {
			strAfterNum = strBeforeInteger;
		}

		if (beforeStr1.indexOf(".") > 0) {
			strAfterNum += strBeforeTail;
		}

		return strAfterNum;

	}

	/***
	 * 功能：Double 转化为int
	 */
	public static int getIntFromDouble(Double DoubleVlue) {
		// Rounds to two decimals, then parses the digits before the point, so 12.999 becomes
		// "13.00" and then 13.
		return Integer.parseInt(dataFormat(DoubleVlue).substring(
				0, dataFormat(DoubleVlue).indexOf(".")));
	}

	/***
	 * 功能：Double数据格式 显示 保留小数点后两位
	 */
	private static String dataFormat(Double benXiZEDo) {
		return RoundOf(String.valueOf(benXiZEDo), 2, true);
	}

}
