// Stand-in for the Baidu location SDK (com.baidu.location.LocationClientOption), which no registry
// serves.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	/** Milliseconds between fixes; below 1000 the client locates once. */
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** The stand-in reports the device's coordinates as they are. */
	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
