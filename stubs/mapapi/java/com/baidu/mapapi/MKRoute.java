/* Stand-in for the map SDK (com.baidu.mapapi), which no registry here serves: only the members this app calls. */
package com.baidu.mapapi;

/** One leg from a start point to an end point. */
public class MKRoute {
	final GeoPoint start;
	final GeoPoint end;
	final int distance;

	MKRoute(GeoPoint start, GeoPoint end) {
		this.start = start;
		this.end = end;
		this.distance = (int) Math.round(start.distanceTo(end));
	}
}
