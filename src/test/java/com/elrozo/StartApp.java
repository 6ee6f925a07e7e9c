package com.elrozo;

import android.app.Activity;
import android.content.Intent;

import com.elrozo.history.FetchCarActivity;
import com.elrozo.history.HistoryMainActivity;
import com.elrozo.location.LocationMainActivity;
import com.elrozo.reference.ReferenceSMSActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.sms.SmsStoreProvider;

/**
 * The start command (see README): starts the launcher activity that the manifest names in
 * Robolectric, then taps each of its four buttons and opens the screen each one starts. Its name
 * keeps it out of the default test run.
 */
public class StartApp extends AppTest {

	@Test
	public void start() {
		Robolectric.setupContentProvider(SmsStoreProvider.class, "sms");
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Activity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		System.out.println("started " + launcher.getComponent().getClassName() + ": " + main.getTitle());
		int[] buttons = { R.id.parking_Btn, R.id.fetchCar_Btn, R.id.history_Btn, R.id.reference_Btn };
		Class<?>[] screens = { LocationMainActivity.class, FetchCarActivity.class, HistoryMainActivity.class,
				ReferenceSMSActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			Activity screen = next(main, screens[i].asSubclass(Activity.class));
			System.out.println("opened " + screen.getClass().getName() + (screen.isFinishing() ? " (closed itself)" : ""));
		}
	}
}
