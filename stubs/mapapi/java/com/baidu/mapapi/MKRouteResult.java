/* Stand-in for the map SDK (com.baidu.mapapi), which no registry here serves: only the members this app calls. */
package com.baidu.mapapi;

import java.util.ArrayList;
import java.util.List;

/** What a route search answers: its start and the plans from there to the end. */
public class MKRouteResult {
	final MKPlanNode start = new MKPlanNode();
	final List<MKRoutePlan> plans = new ArrayList<MKRoutePlan>();

	void fill(GeoPoint from, GeoPoint to) {
		start.pt = from;
		MKRoutePlan plan = new MKRoutePlan();
		plan.routes.add(new MKRoute(from, to));
		plans.add(plan);
	}

	public MKPlanNode getStart() {
		return start;
	}

	public MKRoutePlan getPlan(int i) {
		return plans.get(i);
	}
}
