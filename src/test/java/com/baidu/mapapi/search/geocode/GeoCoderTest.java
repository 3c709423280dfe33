package com.baidu.mapapi.search.geocode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.baidu.mapapi.search.core.SearchResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GeoCoderTest {
	private GeoCodeResult answer;

	private GeoCodeResult geocode(String address) {
		GeoCoder coder = GeoCoder.newInstance();
		coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				answer = result;
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			}
		});
		coder.geocode(new GeoCodeOption().city("兰州").address(address));
		assertNull(answer); // answered later, on the main thread
		ShadowLooper.idleMainLooper();
		return answer;
	}

	@Test
	public void knownAddressAnswersItsLocation() {
		GeoCodeResult result = geocode("中山桥");
		assertEquals(SearchResult.ERRORNO.NO_ERROR, result.error);
		assertEquals(36.0672, result.getLocation().latitude, 1e-9);
		assertEquals(103.8244, result.getLocation().longitude, 1e-9);
	}

	@Test
	public void unknownAddressAnswersAnError() {
		GeoCodeResult result = geocode("月球路1号");
		assertNotEquals(SearchResult.ERRORNO.NO_ERROR, result.error);
		assertNull(result.getLocation());
	}
}
