/* Stand-in for the map SDK (com.baidu.mapapi), which no registry here serves: only the members this app calls. */
package com.baidu.mapapi;

import android.app.Activity;

public class TransitOverlay extends Overlay {
	MKRoutePlan data;

	public TransitOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKRoutePlan data) {
		this.data = data;
	}
}
