// Stand-in for the Baidu location SDK (com.baidu.location.BDLocation), which no registry serves.
// Here a fix is the device's own (android.location.Location), reported in the coordinates the
// device gives.
package com.baidu.location;

import android.location.Location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final float radius;

	BDLocation(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		radius = location.getAccuracy();
	}

	/** Accuracy of the fix in metres. */
	public float getRadius() {
		return radius;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
