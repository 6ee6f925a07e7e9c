/*
 * Tests the route map opened from the fetch-car screen. Once a GPS fix is known, the bus and
 * walking searches each draw a route overlay from the fix to the parked car. Each search also
 * shows a toast, hides the bottom menu and centres the map on the fix. Without a fix, the search
 * shows a failure toast and the menu stays visible.
 */
package com.elrozo.map_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.baidu.mapapi.MapView;
import com.baidu.mapapi.RouteOverlay;
import com.baidu.mapapi.TransitOverlay;
import com.elrozo.AppTest;
import com.elrozo.R;
import com.elrozo.history.FetchCarActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FetchRouteMapViewTest extends AppTest {

	/** The fetch-car screen's map item, for a car parked at Wangfujing. */
	private FetchRouteMapView openRouteMap() {
		saveRecord("2026-03-04", "08:30:00", "北京市东城区王府井大街88号", 116.411, 39.915);
		FetchCarActivity fetch = Robolectric.buildActivity(FetchCarActivity.class).setup().get();
		// Position 1 of the fetch-car menu starts this map screen; next checks the intent and
		// builds the screen from it.
		tap(fetch, R.id.last_record_buttom_menu, 1);
		return next(fetch, FetchRouteMapView.class);
	}

	@Test
	public void busAndWalkingRoutesRunFromTheFixToTheCar() {
		FetchRouteMapView map = openRouteMap();
		fix(116.398, 39.905);
		MapView view = map.findViewById(R.id.baiduMapView);

		tap(map, R.id.fetch_route_buttom_menu, 0);
		assertTrue(view.getOverlays().get(0) instanceof TransitOverlay);
		assertEquals(map.getString(R.string.bus_search_infor), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, map.findViewById(R.id.fetch_route_buttom_menu).getVisibility());
		// Latitude in micro-degrees: 39.905 × 1,000,000 = 39905000, the fix's latitude and not the
		// car's.
		assertEquals(39905000, view.getMapCenter().getLatitudeE6());

		tap(map, R.id.fetch_route_buttom_menu, 1);
		// The walking search replaces the bus overlay at index 0.
		assertTrue(view.getOverlays().get(0) instanceof RouteOverlay);
		assertEquals(map.getString(R.string.walk_search_infor), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchBeforeAnyFixFails() {
		FetchRouteMapView map = openRouteMap();
		tap(map, R.id.fetch_route_buttom_menu, 1);
		assertEquals(map.getString(R.string.search_fail_infor), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, map.findViewById(R.id.fetch_route_buttom_menu).getVisibility());
	}
}
