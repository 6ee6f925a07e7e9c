/* Stand-in for the map SDK (com.baidu.mapapi), which no registry here serves: only the members this app calls. */
package com.baidu.mapapi;

import android.app.Activity;

public class RouteOverlay extends Overlay {
	MKRoute data;

	public RouteOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKRoute data) {
		this.data = data;
	}
}
