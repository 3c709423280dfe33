// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MyLocationConfiguration), which no registry
// serves.
package com.baidu.mapapi.map;

/**
 * How the location layer shows the device: the mode, whether it shows the direction, and its icon
 * (null for the default dot).
 */
public class MyLocationConfiguration {

	public enum LocationMode {
		/** The map does not follow the location. */
		NORMAL
	}

	public final LocationMode locationMode;
	public final boolean enableDirection;
	public final BitmapDescriptor customMarker;

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
		this.locationMode = mode;
		this.enableDirection = enableDirection;
		this.customMarker = customMarker;
	}
}
