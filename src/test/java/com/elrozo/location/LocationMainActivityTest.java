/*
 * Tests the parking screen as GPS fixes arrive. A loading dialog shows while the fix's address is
 * looked up, then the coordinates and address appear. A fix that no place matches brings an error
 * toast. Other tests cover saving the spot with a remark typed into a dialog, refusing to park
 * before any fix, and sharing the spot as an SMS draft. They also check that the menu key hides
 * and shows the bottom menu and that the screen's dialog thread ends on destroy. The fix helper
 * drains every looper, so the first test does those steps by hand to see the state between them.
 */
package com.elrozo.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import com.elrozo.AppTest;
import com.elrozo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class LocationMainActivityTest extends AppTest {

	private LocationMainActivity screen() {
		LocationMainActivity screen = Robolectric.buildActivity(LocationMainActivity.class).setup().get();
		idle();
		return screen;
	}

	@Test
	public void fixShowsCoordinatesAndAddressWithLoadingDialogMeanwhile() {
		LocationMainActivity screen = screen();
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLongitude(116.399);
		location.setLatitude(39.906);
		LocationManager lm = (LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(location);
		// Runs a single main-looper task, then drains only the background loopers, so the loading
		// dialog is seen showing before the address answer reaches the screen.
		shadowOf(Looper.getMainLooper()).runOneTask();
		for (Looper looper : org.robolectric.shadows.ShadowLooper.getAllLoopers())
			if (looper != Looper.getMainLooper())
				shadowOf(looper).idle();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// The address stays empty until the rest of the main looper's queue runs.
		assertEquals("", text(screen, R.id.current_address_tv));

		idle();
		assertFalse(loading.isShowing());
		// This screen formats coordinates with six decimals, so 116.399 reads 116.399000.
		assertEquals("116.399000", text(screen, R.id.longitude_TV));
		assertEquals("39.906000", text(screen, R.id.latitude_TV));
		assertEquals("北京市东城区东长安街天安门广场东侧", text(screen, R.id.current_address_tv));
	}

	@Test
	public void fixFarFromEveryPlaceShowsTheErrorNumber() {
		LocationMainActivity screen = screen();
		// No place matches these coordinates, so the lookup fails: the toast starts with the
		// error-number prefix and the address stays empty.
		fix(87.6, 43.8);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("错误号："));
		assertEquals("", text(screen, R.id.current_address_tv));
	}

	@Test
	public void parkSavesTheSpotWithItsRemark() {
		LocationMainActivity screen = screen();
		fix(121.474, 31.232);
		tap(screen, R.id.location_buttom_menu, 0);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(ask).getView()).setText("B2层");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		HashMap<String, String> record = service().getLastInfor();
		// Only hours and minutes are compared, because seconds pass between saving and this line.
		String now = new SimpleDateFormat("HH:mm").format(new Date());
		// The record carries today's date, so its time column comes back with the today label.
		assertTrue(record.get("time").startsWith("    今天   " + now));
		assertEquals("上海市", record.get("city"));
		assertEquals("上海市黄浦区人民大道120号", record.get("address"));
		// The row stores coordinates as text, so they are parsed and compared with a tiny
		// tolerance.
		assertEquals(121.474, Double.parseDouble(record.get("longitude")), 1e-9);
		assertEquals(31.232, Double.parseDouble(record.get("latitude")), 1e-9);
		assertEquals("B2层", record.get("remark"));
		assertEquals("0", record.get("status"));
		assertEquals(app().getString(R.string.save_success_infor), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void parkBeforeAnyFixDoesNothing() {
		LocationMainActivity screen = screen();
		tap(screen, R.id.location_buttom_menu, 0);
		// With no fix yet, tapping park opens no dialog and saves nothing.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(service().getLastInfor());
	}

	@Test
	public void shareOpensSmsDraftWithAddressAndCoordinates() {
		LocationMainActivity screen = screen();
		fix(116.412, 39.916);
		// Position 3 of the bottom menu shares the spot.
		tap(screen, R.id.location_buttom_menu, 3);
		Intent sms = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		String body = sms.getStringExtra("sms_body");
		assertTrue(body, body.contains("北京市东城区王府井大街88号，经纬定位坐标为(116.412000,39.916000)"));
	}

	@Test
	public void menuKeyTogglesTheBottomMenu() {
		LocationMainActivity screen = screen();
		// A null event is enough, since only the key code decides the toggle; the first press
		// hides the visible menu.
		screen.onKeyDown(android.view.KeyEvent.KEYCODE_MENU, null);
		assertEquals(android.view.View.GONE, screen.findViewById(R.id.location_buttom_menu).getVisibility());
		screen.onKeyDown(android.view.KeyEvent.KEYCODE_MENU, null);
		assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.location_buttom_menu).getVisibility());
	}

	@Test
	public void closingTheScreenStopsItsDialogThread() throws Exception {
		// Threads are recorded before the screen exists, so only a handler thread it started is
		// checked; join waits up to five seconds for that thread to end after destroy.
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		Robolectric.buildActivity(LocationMainActivity.class).setup().destroy();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("handler_thread") && !before.contains(thread)) {
				thread.join(5000);
				assertFalse(thread.isAlive());
			}
		}
	}
}
