// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MyLocationData), which no registry serves.
package com.baidu.mapapi.map;

/**
 * The device location the location layer shows.
 */
public class MyLocationData {
	public final double latitude;
	public final double longitude;
	/** Accuracy in metres. */
	public final float accuracy;
	/** Heading, clockwise 0-360. */
	public final float direction;

	MyLocationData(Builder b) {
		latitude = b.latitude;
		longitude = b.longitude;
		accuracy = b.accuracy;
		direction = b.direction;
	}

	public static class Builder {
		private double latitude;
		private double longitude;
		private float accuracy;
		private float direction;

		public Builder accuracy(float accuracy) {
			this.accuracy = accuracy;
			return this;
		}

		public Builder direction(float direction) {
			this.direction = direction;
			return this;
		}

		public Builder latitude(double latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			this.longitude = longitude;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(this);
		}
	}
}
