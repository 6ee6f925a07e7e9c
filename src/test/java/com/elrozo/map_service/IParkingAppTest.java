/*
 * Checks that the application shows each start-up answer of the map engine as a toast: online, the
 * stub engine refuses the key and m_bKeyRight stays false; offline, it reports the network state.
 */
package com.elrozo.map_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.elrozo.AppTest;
import com.elrozo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class IParkingAppTest extends AppTest {

	@Test
	public void refusedMapKeyIsReported() {
		idle();
		assertEquals(app().getString(R.string.key_wrong_infor), ShadowToast.getTextOfLatestToast());
		assertFalse(((IParkingApp) app()).m_bKeyRight);
	}

	@Test
	public void missingNetworkIsReported() {
		idle();
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, BMapManager.init posts onGetNetworkState instead of the key
		// refusal, and resetting toasts first keeps the earlier refusal toast from passing the
		// check.
		shadowOf(cm).setActiveNetworkInfo(null);
		ShadowToast.reset();
		((IParkingApp) app()).onCreate();
		idle();
		assertEquals(app().getString(R.string.internet_wrong_infor), ShadowToast.getTextOfLatestToast());
	}
}
