/*
 * Tests the parking reminder screen from start to end. The user picks a date and time, then
 * confirms or cancels through the bottom menu. The tests also cover what happens when the
 * scheduled alarm fires. Confirm and cancel act on the newest record not yet fetched: they store
 * or clear its alarmdate and alarmtime and set or remove the system alarm. With no such record,
 * both only show a failure toast. A fired alarm posts a notification that opens the fetch-car
 * screen, and opening that screen clears the stored reminder.
 */
package com.elrozo.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.elrozo.AppTest;
import com.elrozo.R;
import com.elrozo.history.FetchCarActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashMap;

public class AlarmTest extends AppTest {

	private static AlarmManager alarms() {
		return (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
	}

	private static AlarmSetActivity open() {
		return Robolectric.buildActivity(AlarmSetActivity.class).setup().get();
	}

	/** Picks 2027-01-05 08:05 with the date and time pickers, then confirms. */
	private static AlarmSetActivity setReminder() {
		AlarmSetActivity screen = open();
		screen.findViewById(R.id.alarm_dateBtn).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, so month index 0 shows as 1 on the screen.
		date.updateDate(2027, 0, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		screen.findViewById(R.id.alarm_timeBtn).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(8, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The screen writes date and time without zero padding, so hour 8 and minute 5 read "8:5".
		assertEquals("2027-1-5", text(screen, R.id.alarm_dateTV));
		assertEquals("8:5", text(screen, R.id.alarm_timeTV));
		// Position 0 of the bottom menu grid is confirm; position 1, used below, is cancel.
		tap(screen, R.id.alarm_buttom_menu, 0);
		return screen;
	}

	@Test
	public void confirmStoresTheReminderAndSetsTheAlarm() {
		saveRecord("2026-03-04", "08:30:00", "北京市东城区王府井大街88号", 116.411, 39.915);
		AlarmSetActivity screen = setReminder();
		HashMap<String, String> record = service().getLastInfor();
		assertEquals("2027-1-5", record.get("alarmdate"));
		assertEquals("8:5", record.get("alarmtime"));
		ScheduledAlarm alarm = shadowOf(alarms()).getNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		// clear() drops the current seconds and milliseconds, so the expected trigger time is
		// exactly the picked minute in the default time zone.
		at.clear();
		at.set(2027, 0, 5, 8, 5);
		assertEquals(at.getTimeInMillis(), alarm.getTriggerAtMs());
		assertEquals(app().getString(R.string.alarm_ok_successInfor), ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void cancelClearsTheReminderAndTheAlarm() {
		saveRecord("2026-03-04", "08:30:00", "北京市东城区王府井大街88号", 116.411, 39.915);
		setReminder();
		// Cancel runs on a new screen instance, so it must find the reminder through the stored
		// record.
		tap(open(), R.id.alarm_buttom_menu, 1);
		assertNull(service().getLastInfor().get("alarmdate"));
		assertNull(shadowOf(alarms()).getNextScheduledAlarm());
		assertEquals(app().getString(R.string.alarm_cancle_successInfor), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutAnOpenRecordBothSayTheyFailed() {
		// No record was saved in this test, so neither action has a record to act on.
		tap(open(), R.id.alarm_buttom_menu, 0);
		assertEquals(app().getString(R.string.alarm_ok_failInfor), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(alarms()).getNextScheduledAlarm());
		tap(open(), R.id.alarm_buttom_menu, 1);
		assertEquals(app().getString(R.string.alarm_cancle_failInfor), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void firedReminderNotifiesAndOpensFetchCarWhichClearsIt() throws Exception {
		saveRecord("2026-03-04", "08:30:00", "北京市东城区王府井大街88号", 116.411, 39.915);
		setReminder();
		// Sending the scheduled PendingIntent fires the alarm at once; idle then delivers the
		// broadcast it causes.
		shadowOf(alarms()).getNextScheduledAlarm().operation.send();
		idle();

		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up under the map view's resource id, the id the reminder
		// posts it with.
		Notification notification = shadowOf(nm).getNotification(R.id.baiduMapView);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(FetchCarActivity.class.getName(), open.getComponent().getClassName());

		ActivityController<FetchCarActivity> fetch = Robolectric.buildActivity(FetchCarActivity.class, open).setup();
		// Just building the fetch-car screen from the notification's intent has cleared the stored
		// reminder and hidden its line.
		assertNull(service().getLastInfor().get("alarmdate"));
		assertEquals(View.GONE, fetch.get().findViewById(R.id.alarm_TextView).getVisibility());

		setReminder();
		// Pause and resume make the screen read the record again, so the reminder set after it
		// opened now shows as date, a space, then time.
		fetch.pause().resume();
		assertEquals("2027-1-5 8:5", text(fetch.get(), R.id.alarm_TextView));
	}
}
