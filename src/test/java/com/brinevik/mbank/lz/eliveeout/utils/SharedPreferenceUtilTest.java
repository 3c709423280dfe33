package com.brinevik.mbank.lz.eliveeout.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceUtilTest {

	@Test
	public void storesReadsAndClears() {
		SharedPreferenceUtil.init(RuntimeEnvironment.getApplication());
		SharedPreferenceUtil.setInfoToShared("SERVICE_ADDRESS", "bank.example");
		SharedPreferenceUtil.setInfoToShared("isDemo", true);
		assertEquals("bank.example", SharedPreferenceUtil.getInfoFromShared("SERVICE_ADDRESS", "x"));
		assertTrue(SharedPreferenceUtil.getInfoFromShared("isDemo", false));

		// null removes the key (LoginView forgets the account so)
		SharedPreferenceUtil.setInfoToShared("SERVICE_ADDRESS", null);
		assertNull(SharedPreferenceUtil.getInfoFromShared("SERVICE_ADDRESS"));
		SharedPreferenceUtil.removeAllData();
		assertFalse(SharedPreferenceUtil.getInfoFromShared("isDemo", false));
	}
}
