// Stand-in for AMap search (com.amap.api.services): a point in degrees.
package com.amap.api.services.core;

public class LatLonPoint {
	private final double latitude, longitude;

	public LatLonPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Metres to another point (equirectangular, good for short distances). */
	public double distanceTo(LatLonPoint other) {
		double x = Math.toRadians(other.longitude - longitude) * Math.cos(Math.toRadians((latitude + other.latitude) / 2));
		return 6371000 * Math.hypot(x, Math.toRadians(other.latitude - latitude));
	}
}
