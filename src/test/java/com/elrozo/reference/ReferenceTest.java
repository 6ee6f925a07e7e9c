/*
 * Tests the SMS reference screen and its route map against SmsStoreProvider: which stored messages
 * are listed and in what order, what tapping one starts, and which route each bottom-menu item
 * draws once a location fix exists.
 */
package com.elrozo.reference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.MapView;
import com.baidu.mapapi.RouteOverlay;
import com.baidu.mapapi.TransitOverlay;
import com.elrozo.AppTest;
import com.elrozo.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import stubs.sms.SmsStoreProvider;

public class ReferenceTest extends AppTest {

	@Before
	public void fillSmsStore() {
		Robolectric.setupContentProvider(SmsStoreProvider.class, "sms");
		sms("13800000001", 1000, "你好，在08:30:00的时候我把车停在了王府井，经纬定位坐标为(116.411000,39.915000)【爱停车停车助手】");
		sms("13800000002", 2000, "明天一起吃饭吧");
		// Tagged but with no numbers in the brackets: listed, yet tapping it must warn rather than
		// open the map.
		sms("13800000003", 3000, "这里好停车，坐标为(东经,北纬)【爱停车停车助手】");
	}

	private static void sms(String address, long date, String body) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("date", date);
		values.put("body", body);
		app().getContentResolver().insert(Uri.parse("content://sms"), values);
	}

	private static ReferenceSMSActivity open() {
		return Robolectric.buildActivity(ReferenceSMSActivity.class).setup().get();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void listsOnlyTaggedMessagesNewestFirst() {
		ListView list = open().findViewById(R.id.reference_sms_ListView);
		// Two of three: the untagged message dated 2000 is left out, and newest first puts 3000 at
		// position 0 ahead of 1000.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("13800000003", ((HashMap<String, Object>) list.getAdapter().getItem(0)).get("address"));
		assertEquals("13800000001", ((HashMap<String, Object>) list.getAdapter().getItem(1)).get("address"));
	}

	@Test
	public void tapOpensTheRouteMapOrWarns() {
		ReferenceSMSActivity screen = open();
		ListView list = screen.findViewById(R.id.reference_sms_ListView);
		// Position 0 is the 3000 message, whose coordinates cannot be read.
		list.performItemClick(null, 0, 0);
		assertEquals(app().getString(R.string.reference_error_Infor), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());

		list.performItemClick(null, 1, 1);
		ReferenceRouteMap map = next(screen, ReferenceRouteMap.class);
		// The extras carry the 1000 message's pair.
		assertEquals(116.411, map.getIntent().getDoubleExtra("longitude", 0), 1e-9);
		assertEquals(39.915, map.getIntent().getDoubleExtra("latitude", 0), 1e-9);
	}

	private static ReferenceRouteMap routeMap() {
		ReferenceSMSActivity screen = open();
		((ListView) screen.findViewById(R.id.reference_sms_ListView)).performItemClick(null, 1, 1);
		return next(screen, ReferenceRouteMap.class);
	}

	@Test
	public void drivingBusAndWalkingRoutesAfterAFix() {
		ReferenceRouteMap map = routeMap();
		// The route searches need this fix as their start; the centre checked in the loop,
		// 39905000, is its latitude.
		fix(116.398, 39.905);
		MapView view = map.findViewById(R.id.refer_baiduMapView);
		int[] texts = { R.string.drive_search_infor, R.string.bus_search_infor, R.string.walk_search_infor };
		View menu = map.findViewById(R.id.reference_route_buttom_menu);
		for (int item = 0; item < 3; item++) {
			tap(map, R.id.reference_route_buttom_menu, item);
			assertEquals(map.getString(texts[item]), ShadowToast.getTextOfLatestToast());
			// Item 1, the bus search, draws a TransitOverlay; driving and walking draw a
			// RouteOverlay.
			assertEquals(item == 1 ? TransitOverlay.class : RouteOverlay.class, view.getOverlays().get(0).getClass());
			assertEquals(View.GONE, menu.getVisibility());
			assertEquals(39905000, view.getMapCenter().getLatitudeE6());
			// Each search hides the menu, so the menu key has to bring it back before the next
			// item can be tapped.
			map.onKeyDown(KeyEvent.KEYCODE_MENU, null);
			assertEquals(View.VISIBLE, menu.getVisibility());
		}
	}

	@Test
	public void searchBeforeAnyFixFails() {
		ReferenceRouteMap map = routeMap();
		// MKSearch.route answers null when a node or its point is missing, which is how a search
		// before any fix is expected to fail; the menu then stays up.
		tap(map, R.id.reference_route_buttom_menu, 0);
		assertEquals(app().getString(R.string.search_fail_infor), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, map.findViewById(R.id.reference_route_buttom_menu).getVisibility());
	}
}
