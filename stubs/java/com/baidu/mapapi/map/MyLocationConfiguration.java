// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MyLocationConfiguration), which no registry
// serves.
package com.baidu.mapapi.map;

/**
 * How the location layer shows the device; the map draws nothing, so it keeps none of it.
 */
public class MyLocationConfiguration {

	public enum LocationMode {
		/** The map does not follow the location. */
		NORMAL
	}

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
	}
}
