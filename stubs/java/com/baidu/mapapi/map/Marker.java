// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.Marker), which no registry serves.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * A marker at one point of the map.
 */
public class Marker extends Overlay {
	private final LatLng position;
	/** Extra data of the marker; MarkerOptions here gives none. */
	private Bundle extraInfo;

	Marker(LatLng position) {
		this.position = position;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public LatLng getPosition() {
		return position;
	}
}
