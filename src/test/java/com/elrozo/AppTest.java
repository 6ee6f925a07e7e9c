package com.elrozo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.elrozo.DB_service.GPSInforService;
import com.elrozo.DB_service.OpenDBHelper;
import com.elrozo.domain.GPSInfor;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/** Shared set-up of the app's tests: fresh static state, GPS fixes, looper idling and navigation. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void resetStaticState() throws Exception {
		for (Class<?> c : new Class<?>[] { GPSInforService.class, OpenDBHelper.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		MainActivity.mFresh = 0;
		MainActivity.mOrigin = 0;
		MainActivity.mLocation = null;
		idle(); // the map key's answer, posted when the app started
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	protected static GPSInforService service() {
		return GPSInforService.getInstance(app());
	}

	/** Saves a record as the park job does, with today's date unless one is given. */
	protected static long saveRecord(String date, String time, String address, double lon, double lat) {
		return service().save(new GPSInfor(date, time, "北京市", address, lon, lat, "B2层"));
	}

	/** The device reports a GPS fix; the answers it causes are delivered. */
	protected static void fix(double longitude, double latitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLongitude(longitude);
		location.setLatitude(latitude);
		location.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(location);
		idle();
	}

	/** Runs what is queued on the main looper and on every background looper. */
	protected static void idle() {
		for (int i = 0; i < 3; i++) {
			for (Looper looper : ShadowLooper.getAllLoopers()) {
				shadowOf(looper).idle();
			}
		}
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void tap(Activity activity, int gridId, int position) {
		GridView grid = activity.findViewById(gridId);
		shadowOf(grid).populateItems();
		grid.performItemClick(null, position, position);
		idle();
	}

	/** Asserts that the activity started the given screen, and starts it. */
	protected static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T started = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return started;
	}
}
