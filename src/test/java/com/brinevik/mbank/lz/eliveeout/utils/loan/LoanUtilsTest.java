/*
 * Checks the loan calculator's two repayment methods against hand-worked figures. Results are
 * written into the shared LoanVo singleton, which setUp cleans before every test so that no
 * schedule carries over. As the assertions show, daiKuan's second argument picks the method (1 for
 * level instalments, 2 for equal principal) and its last argument picks which part is filled (1
 * the one read by getLoanSYDKVo, 2 the one read by getLoanGJJVo).
 */
package com.brinevik.mbank.lz.eliveeout.utils.loan;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoanUtilsTest {

	private final LoanVo vo = LoanVo.getInstance();

	@Before
	public void setUp() {
		vo.clean();
	}

	@Test
	public void equalInstalmentPaysTheAnnuityAndEndsAtZero() {
		// 4.9% a year is 0.049 / 12 ≈ 0.0040833 a month. Over 360 months the level payment comes
		// to 5307.27, total interest is that payment times 360 minus the 1,000,000 principal, and
		// the last row's remaining principal must be zero.
		LoanUtils.daiKuan(vo, 1, 1000000, 360, 0.049, 1);
		LoanSYDKVo sy = vo.getLoanSYDKVo();
		assertEquals(5307.27, sy.getGyjine(), 0.005);
		assertEquals(5307.267206 * 360 - 1000000, sy.getLixiZonge(), 0.01);
		assertEquals(360, sy.getLoanSYDKVoList().size());
		assertEquals(0, sy.getLoanSYDKVoList().get(359).getShegyuBenjin(), 0.01);
	}

	@Test
	public void equalPrincipalChargesInterestOnTheOpeningBalance() {
		// The principal is 120000 / 12 = 10000 a month, at 0.06 / 12 = 0.005 interest a month.
		// Month one pays 10000 + 600 = 10600, and month two pays 10000 + 0.005 × 110000 = 10550.
		// Total interest is 50 × (12 + 11 + … + 1) = 50 × 78 = 3900.
		LoanUtils.daiKuan(vo, 2, 120000, 12, 0.06, 2);
		LoanGJJVo gjj = vo.getLoanGJJVo();
		assertEquals(10600, gjj.getGyjine(), 1e-6);
		assertEquals(10550, gjj.getLoanGJJVoList().get(1).getYgZonge(), 1e-6);
		assertEquals(3900, gjj.getLixiZonge(), 1e-6);
	}

	@Test
	public void combinedLoanKeepsEachPartApart() {
		// Both parts share one vo, and the second call must not overwrite the first. The GJJ part
		// is 300000 over 240 months at 3.25%, giving 1701.59 a month; the SYDK part is 400000 over
		// 360 months at 5.39%, giving 2243.63.
		LoanUtils.daiKuan(vo, 1, 300000, 240, 0.0325, 2);
		LoanUtils.daiKuan(vo, 1, 400000, 360, 0.0539, 1);
		assertEquals(1701.59, vo.getLoanGJJVo().getGyjine(), 0.005);
		assertEquals(240, vo.getLoanGJJVo().getLoanGJJVoList().size());
		assertEquals(2243.63, vo.getLoanSYDKVo().getGyjine(), 0.005);
		assertEquals(360, vo.getLoanSYDKVo().getLoanSYDKVoList().size());
	}

	@Test
	public void atAZeroRateBothMethodsRepayTheLoanInEqualPartsWithoutInterest() {
		// The usual level-payment formula is 0/0 at a zero rate, so the expected result is set by
		// hand: both methods must repay 120000 / 12 = 10000 a month with no interest.
		LoanUtils.daiKuan(vo, 1, 120000, 12, 0, 1);
		assertEquals(10000, vo.getLoanSYDKVo().getGyjine(), 1e-9);
		assertEquals(0, vo.getLoanSYDKVo().getLixiZonge(), 1e-9);
		LoanUtils.daiKuan(vo, 2, 120000, 12, 0, 2);
		assertEquals(10000, vo.getLoanGJJVo().getGyjine(), 1e-9);
		assertEquals(0, vo.getLoanGJJVo().getLixiZonge(), 1e-9);
	}
}
