/* Stand-in for the map SDK (com.baidu.mapapi), which no registry here serves: only the members this app calls. */
package com.baidu.mapapi;

import java.util.ArrayList;
import java.util.List;

/** A way from start to end, made of routes. */
public class MKRoutePlan {
	final List<MKRoute> routes = new ArrayList<MKRoute>();

	public MKRoute getRoute(int i) {
		return routes.get(i);
	}
}
