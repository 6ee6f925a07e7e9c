/*
 * Drives the map screen opened from the location screen: it must centre on the last fix, and its
 * menu-key panel runs a nearby search whose outcome appears as a toast, a place overlay and a new
 * centre.
 */
package com.elrozo.map_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.PoiOverlay;
import com.elrozo.AppTest;
import com.elrozo.R;
import com.elrozo.location.LocationMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LocationMapViewTest extends AppTest {

	/** The map item of the location screen, after a fix near Tiananmen. */
	private LocationMapView openMap() {
		LocationMainActivity location = Robolectric.buildActivity(LocationMainActivity.class).setup().get();
		// fix takes longitude first: the centre checked below is latitude 39904000 and longitude
		// 116397000 microdegrees.
		fix(116.397, 39.904);
		tap(location, R.id.location_buttom_menu, 1);
		return next(location, LocationMapView.class);
	}

	private static void search(LocationMapView map, String keyword, String radiusKm) {
		map.onKeyDown(KeyEvent.KEYCODE_MENU, null);
		assertEquals(View.VISIBLE, map.findViewById(R.id.search_nearByLayout).getVisibility());
		((EditText) map.findViewById(R.id.search_whatET)).setText(keyword);
		((EditText) map.findViewById(R.id.radius_ET)).setText(radiusKm);
		map.findViewById(R.id.search_nearByBtn).performClick();
		// MKSearch posts its answer to the main looper, so nothing shows until the looper runs.
		idle();
	}

	@Test
	public void mapCentresOnTheLastFix() {
		GeoPoint centre = ((MapView) openMap().findViewById(R.id.baiduMapView)).getMapCenter();
		assertEquals(39904000, centre.getLatitudeE6());
		assertEquals(116397000, centre.getLongitudeE6());
	}

	@Test
	public void nearbySearchShowsPlacesWithinTheRadius() {
		LocationMapView map = openMap();
		search(map, "停车场", "3");
		MapView view = map.findViewById(R.id.baiduMapView);
		// Index 1, since one overlay is already on the map before any search, as the empty-radius
		// test counts.
		assertTrue(view.getOverlays().get(1) instanceof PoiOverlay);
		// The centre moves from the fix's 39904000 to 39905000, a matching place within 3 km.
		assertEquals(39905000, view.getMapCenter().getLatitudeE6());
		assertEquals(map.getString(R.string.poi_search_infor), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, map.findViewById(R.id.search_nearByLayout).getVisibility());
	}

	@Test
	public void nearbySearchListsOtherCitiesOrFails() {
		LocationMapView map = openMap();
		// No 外滩 place lies within 3 km, so MKSearch lists the cities of farther matches; no 机场
		// place matches at any distance, so that search fails.
		search(map, "外滩", "3");
		assertEquals("在上海市,找到结果", ShadowToast.getTextOfLatestToast());
		search(map, "机场", "3");
		assertEquals(map.getString(R.string.search_fail_infor), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchWithNoRadiusKeepsThePanelOpen() {
		LocationMapView map = openMap();
		// An empty radius is expected to stop the search: the panel stays open and the map keeps
		// its single overlay.
		search(map, "停车场", "");
		assertEquals(View.VISIBLE, map.findViewById(R.id.search_nearByLayout).getVisibility());
		assertEquals(1, ((MapView) map.findViewById(R.id.baiduMapView)).getOverlays().size());
	}
}
