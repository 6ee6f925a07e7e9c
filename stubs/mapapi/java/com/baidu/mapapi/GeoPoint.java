/* Stand-in for the map SDK (com.baidu.mapapi), which no registry here serves: only the members this app calls. */
package com.baidu.mapapi;

/** A point in microdegrees, latitude first. */
public class GeoPoint {
	private final int latE6;
	private final int lonE6;

	public GeoPoint(int latE6, int lonE6) {
		this.latE6 = latE6;
		this.lonE6 = lonE6;
	}

	public int getLatitudeE6() {
		return latE6;
	}

	public int getLongitudeE6() {
		return lonE6;
	}

	/** Great-circle distance in metres. */
	double distanceTo(GeoPoint other) {
		double lat1 = Math.toRadians(latE6 / 1E6), lat2 = Math.toRadians(other.latE6 / 1E6);
		double dLat = lat2 - lat1, dLon = Math.toRadians((other.lonE6 - lonE6) / 1E6);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}
}
