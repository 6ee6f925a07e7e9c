/* Stand-in for the map SDK (com.baidu.mapapi), which no registry here serves: only the members this app calls. */
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Search against a small list of named places (places.txt beside this class) in place of the map
 * SDK's search server. Every answer is posted to the main looper, never given inside the call.
 */
public class MKSearch {
	static final int ERROR_RESULT_NOT_FOUND = 100;
	static final int ERROR_ROUTE_ADDR = 4;
	static final double GEOCODE_RANGE_METRES = 50000;

	private static List<MKPoiInfo> places;
	private final Handler main = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int setTransitPolicy(int policy) {
		return 0;
	}

	public int reverseGeocode(final GeoPoint pt) {
		MKPoiInfo nearest = null;
		double nearestMetres = 0;
		for (MKPoiInfo place : places()) {
			double metres = pt.distanceTo(place.pt);
			if (nearest == null || metres < nearestMetres) {
				nearest = place;
				nearestMetres = metres;
			}
		}
		final MKAddrInfo info = nearest == null || nearestMetres > GEOCODE_RANGE_METRES ? null : new MKAddrInfo();
		if (info != null) {
			info.strAddr = nearest.address;
			info.addressComponents.city = nearest.city;
			info.geoPt = pt;
		}
		return answer(new Answer() {
			public void to(MKSearchListener l) {
				l.onGetAddrResult(info, info == null ? ERROR_RESULT_NOT_FOUND : 0);
			}
		});
	}

	public int poiSearchNearBy(String keyword, final GeoPoint pt, int radius) {
		final MKPoiResult result = new MKPoiResult();
		Set<String> cities = new LinkedHashSet<String>();
		for (MKPoiInfo place : places()) {
			if (!place.name.contains(keyword))
				continue;
			if (pt.distanceTo(place.pt) <= radius)
				result.pois.add(place);
			else
				cities.add(place.city);
		}
		Collections.sort(result.pois, new Comparator<MKPoiInfo>() {
			public int compare(MKPoiInfo a, MKPoiInfo b) {
				return Double.compare(pt.distanceTo(a.pt), pt.distanceTo(b.pt));
			}
		});
		if (result.pois.isEmpty()) {
			for (String city : cities) {
				MKPoiInfo info = new MKPoiInfo();
				info.city = city;
				result.cities.add(info);
			}
		}
		final MKPoiResult found = result.pois.isEmpty() && result.cities.isEmpty() ? null : result;
		return answer(new Answer() {
			public void to(MKSearchListener l) {
				l.onGetPoiResult(found, 0, found == null ? ERROR_RESULT_NOT_FOUND : 0);
			}
		});
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKDrivingRouteResult result = route(new MKDrivingRouteResult(), start, end, true);
		return answer(new Answer() {
			public void to(MKSearchListener l) {
				l.onGetDrivingRouteResult(result, result == null ? ERROR_ROUTE_ADDR : 0);
			}
		});
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKWalkingRouteResult result = route(new MKWalkingRouteResult(), start, end, true);
		return answer(new Answer() {
			public void to(MKSearchListener l) {
				l.onGetWalkingRouteResult(result, result == null ? ERROR_ROUTE_ADDR : 0);
			}
		});
	}

	public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		boolean hasCity = city != null && city.length() > 0;
		final MKTransitRouteResult result = route(new MKTransitRouteResult(), start, end, hasCity);
		return answer(new Answer() {
			public void to(MKSearchListener l) {
				l.onGetTransitRouteResult(result, result == null ? ERROR_ROUTE_ADDR : 0);
			}
		});
	}

	/**
	 * Every route search here answers one plan with a single straight leg from start to end, its
	 * distance in great-circle metres, rather than a road or transit route as the SDK's search
	 * server plans it; the policy given to setTransitPolicy plays no part.
	 */
	private static <T extends MKRouteResult> T route(T result, MKPlanNode start, MKPlanNode end, boolean ok) {
		if (!ok || start == null || end == null || start.pt == null || end.pt == null)
			return null;
		result.fill(start.pt, end.pt);
		return result;
	}

	private interface Answer {
		void to(MKSearchListener l);
	}

	private int answer(final Answer answer) {
		final MKSearchListener l = listener;
		if (l == null)
			return -1;
		main.post(new Runnable() {
			public void run() {
				answer.to(l);
			}
		});
		return 0;
	}

	private static synchronized List<MKPoiInfo> places() {
		if (places != null)
			return places;
		List<MKPoiInfo> list = new ArrayList<MKPoiInfo>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				MKSearch.class.getResourceAsStream("places.txt"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				if (line.startsWith("#") || line.trim().isEmpty())
					continue;
				String[] f = line.split("\\|");
				MKPoiInfo place = new MKPoiInfo();
				place.name = f[0];
				place.address = f[1];
				place.city = f[2];
				place.pt = new GeoPoint((int) (Double.parseDouble(f[3]) * 1E6), (int) (Double.parseDouble(f[4]) * 1E6));
				list.add(place);
			}
		} catch (IOException e) {
			throw new IllegalStateException("places.txt unreadable", e);
		}
		places = list;
		return places;
	}
}
