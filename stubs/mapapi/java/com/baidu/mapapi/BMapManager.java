/* Stand-in for the map SDK (com.baidu.mapapi), which no registry here serves: only the members this app calls. */
package com.baidu.mapapi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * The map engine. No key server exists here, so, like a licence server's stand-in, it refuses
 * every key (permission state 300); without a connected network it reports the network state
 * instead. Answers arrive on the main looper.
 */
public class BMapManager {
	private final Context context;
	private final MKLocationManager locationManager;

	public BMapManager(Context context) {
		this.context = context;
		this.locationManager = new MKLocationManager(context);
	}

	public boolean init(String key, final MKGeneralListener listener) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		final boolean connected = info != null && info.isConnected();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (connected)
					listener.onGetPermissionState(300);
				else
					listener.onGetNetworkState(2);
			}
		});
		return true;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public void destroy() {
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}
}
