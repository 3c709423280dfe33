/*
 * Opens the map screen with intentFlag 2 and an address, then inspects the map's overlays, the
 * marker's info window, the location data and the toasts. With fine location granted and GPS
 * enabled, a known address gets a marker whose info window shows the address. A simulated GPS
 * location then moves the shown position. An address with no result leaves the overlays empty and
 * shows the failure toast.
 */
package com.brinevik.mbank.lz.eliveeout.android.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.brinevik.mbank.lz.eliveeout.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The map a page opens with EZEX_callMap (intentFlag 2, addressDetail). */
@RunWith(RobolectricTestRunner.class)
public class WebMapActivityTest {

	/**
	 * Builds the activity from an explicit intent and idles the main looper so work posted during
	 * start-up has run. It returns the map of bmapView for the caller to inspect.
	 */
	private BaiduMap open(String address) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebMapActivity.class)
				.putExtra("intentFlag", 2).putExtra("addressDetail", address);
		WebMapActivity map = Robolectric.buildActivity(WebMapActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return ((MapView) map.findViewById(R.id.bmapView)).getMap();
	}

	@Test
	public void addressIsMarkedAndDeviceLocationFollowed() {
		// The permission and the enabled GPS provider are set before open, so they are in place
		// while the activity starts.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		BaiduMap map = open("中山桥");
		// The marker is expected as the first overlay, with its latitude checked to within 1e-9;
		// clicking it must be handled and must show the address in the info window.
		Marker marker = (Marker) map.getOverlays().get(0);
		assertEquals(36.0672, marker.getPosition().latitude, 1e-9);
		assertTrue(map.performMarkerClick(marker));
		assertEquals("中山桥", ((TextView) map.getInfoWindow().getView()).getText().toString());

		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(36.05);
		here.setLongitude(103.8);
		// setTime gives the location a current timestamp. The latitude is expected on the map only
		// after the looper idles and another 1000 ms pass.
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(here);
		ShadowLooper.idleMainLooper();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
		assertEquals(36.05, map.getLocationData().latitude, 1e-9);
	}

	@Test
	public void unknownAddressShowsTheFailureToast() {
		// Nothing is marked for this address, and the latest toast carries the no-result text.
		BaiduMap map = open("月球路1号");
		assertTrue(map.getOverlays().isEmpty());
		assertEquals("抱歉，未能找到结果", ShadowToast.getTextOfLatestToast());
	}
}
