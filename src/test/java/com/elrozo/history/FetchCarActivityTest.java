/*
 * Tests the fetch-car screen. It shows the newest record whose car is not yet fetched, along with
 * the reminder when one is stored, and it reads that reminder again on resume. Its bottom menu
 * marks the record fetched, cancels the reminder alarm, shows a toast and closes. When the newest
 * record is already fetched, the screen only reports that and finishes.
 */
package com.elrozo.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elrozo.AppTest;
import com.elrozo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class FetchCarActivityTest extends AppTest {

	private static FetchCarActivity open() {
		FetchCarActivity screen = Robolectric.buildActivity(FetchCarActivity.class).setup().get();
		// Runs anything the screen posted while starting before its views are read.
		idle();
		return screen;
	}

	@Test
	public void showsTheNewestOpenRecordWithItsReminder() {
		saveRecord("2026-01-02", "07:00:00", "旧地址", 116.1, 39.1);
		// Only this newer record should appear on screen; the reminder is stored on it through its
		// saved id.
		long id = saveRecord("2026-03-04", "08:30:00", "北京市东城区王府井大街88号", 116.411, 39.915);
		service().updateLastInfor(String.valueOf(id), "2026-3-5", "9:15");
		FetchCarActivity screen = open();
		assertEquals("2026-03-04 08:30:00", text(screen, R.id.time_TextView));
		assertEquals("北京市东城区王府井大街88号", text(screen, R.id.address_TextView));
		// Coordinates show as the stored double's plain text, with no fixed number of decimals.
		assertEquals("116.411", text(screen, R.id.longitude_TV));
		assertEquals("39.915", text(screen, R.id.latitude_TV));
		assertEquals("B2层", text(screen, R.id.remark_TextView));
		assertEquals("2026-3-5 9:15", text(screen, R.id.alarm_TextView));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.alarm_TextView_Title).getVisibility());
	}

	@Test
	public void confirmFetchedMarksTheRecordAndCancelsTheReminder() {
		saveRecord("2026-03-04", "08:30:00", "北京市东城区王府井大街88号", 116.411, 39.915);
		AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		// A PendingIntent is found again for cancelling only when its request code and intent
		// match, so this alarm uses the same action and request code 0.
		Intent remind = new Intent("com.elrozo.alarm.REMIND_USER");
		alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000,
				PendingIntent.getBroadcast(app(), 0, remind, PendingIntent.FLAG_UPDATE_CURRENT));
		ActivityController<FetchCarActivity> controller = Robolectric.buildActivity(FetchCarActivity.class).setup();
		FetchCarActivity screen = controller.get();
		// No reminder is stored yet, so the line starts hidden; after updateLastInfor, pause and
		// resume make the screen read the record again and show it.
		assertEquals(View.GONE, screen.findViewById(R.id.alarm_TextView).getVisibility());
		service().updateLastInfor(service().getLastInfor().get("id"), "2026-3-5", "9:15");
		controller.pause().resume();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.alarm_TextView).getVisibility());

		// Position 0 marks the car fetched; position 1 opens the route map.
		tap(screen, R.id.last_record_buttom_menu, 0);
		assertEquals("1", service().getLastInfor().get("status"));
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
		assertEquals(app().getString(R.string.fetch_sucess_infor), ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void recordAlreadyFetchedSaysSoAndCloses() {
		long id = saveRecord("2026-03-04", "08:30:00", "北京市东城区王府井大街88号", 116.411, 39.915);
		// Status "1" marks the only record as fetched, so there is no open record to show.
		service().update(String.valueOf(id), "1");
		FetchCarActivity screen = open();
		assertEquals(app().getString(R.string.fetch_fail_infor), ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}
}
