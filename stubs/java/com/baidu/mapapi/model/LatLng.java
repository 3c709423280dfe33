// Stand-in for the Baidu map SDK (com.baidu.mapapi.model.LatLng), which no registry serves.
package com.baidu.mapapi.model;

/**
 * A point on the map in degrees.
 */
public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return latitude + "," + longitude;
	}
}
