/*
 * Drives the home screen under Robolectric. It starts the screen from the launcher intent the
 * package declares. It clicks each of the four buttons and checks which activity each one starts.
 * It also calls the help and about menu items and checks the dialogs they show. A recursive view
 * search reads the help text, because that dialog carries an inflated view instead of a message.
 */
package com.elrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.elrozo.history.FetchCarActivity;
import com.elrozo.history.HistoryMainActivity;
import com.elrozo.location.LocationMainActivity;
import com.elrozo.reference.ReferenceSMSActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {

	private MainActivity launch() {
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		// Fails early if the launcher entry is not MainActivity, so the tests start the same
		// screen a user would.
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	private void opens(int buttonId, Class<?> screen) {
		MainActivity main = launch();
		main.findViewById(buttonId).performClick();
		// Only the started intent is checked; the target screen is never built, so its own set-up
		// does not run here.
		assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void parkingButtonOpensLocationScreen() {
		opens(R.id.parking_Btn, LocationMainActivity.class);
	}

	@Test
	public void fetchCarButtonOpensFetchCarScreen() {
		opens(R.id.fetchCar_Btn, FetchCarActivity.class);
	}

	@Test
	public void historyButtonOpensHistory() {
		opens(R.id.history_Btn, HistoryMainActivity.class);
	}

	@Test
	public void referenceButtonOpensRecommendedSpots() {
		opens(R.id.reference_Btn, ReferenceSMSActivity.class);
	}

	@Test
	public void helpShowsTheHelpTexts() {
		MainActivity main = launch();
		// A fake item with only the id is enough, because onOptionsItemSelected switches on the id
		// alone.
		main.onOptionsItemSelected(new RoboMenuItem(AppConst.Main.HELP_OPTION));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		String help4 = main.getString(R.string.help_text4);
		// The help dialog has no message, so one of its help strings is searched for among the
		// inflated views.
		assertTrue(containsText(dialog.getWindow().getDecorView(), help4));
	}

	@Test
	public void aboutShowsNameAndVersion() {
		MainActivity main = launch();
		main.onOptionsItemSelected(new RoboMenuItem(AppConst.Main.ABOUT_OPTION));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// These values come from onCreateDialog, which uses the app name as title and the version
		// string as message.
		assertEquals(main.getString(R.string.app_name), shadowOf(dialog).getTitle());
		assertEquals(main.getString(R.string.version), shadowOf(dialog).getMessage());
	}

	/**
	 * Depth-first search that returns true at the first TextView whose whole text equals the
	 * target; partial matches do not count.
	 */
	private static boolean containsText(android.view.View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return true;
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				if (containsText(group.getChildAt(i), text))
					return true;
		}
		return false;
	}
}
