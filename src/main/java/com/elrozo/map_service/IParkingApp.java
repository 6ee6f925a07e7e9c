/*
 * Holds the map manager and key state that the map screens share. onCreate stores this instance in
 * a static field and creates and initialises the manager; onTerminate destroys it and sets it to
 * null, so the activities create it again when it is null. MyGeneralListener reaches the instance
 * through that static field, so it relies on onCreate having run.
 */
package com.elrozo.map_service;

import android.app.Application;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.elrozo.R;

public class IParkingApp extends Application {

	public BMapManager mBMapMan         = null;
	public String      mStrKey          = "YOUR_BAIDU_MAP_KEY";
	public boolean     m_bKeyRight      = true;
	static IParkingApp mIParkingApp     = null;

	@Override
	public void onCreate() {

		mIParkingApp = this;
		mBMapMan     = new BMapManager(this);
		mBMapMan.init(mStrKey, new MyGeneralListener());
		super.onCreate();

	}

	@Override
	public void onTerminate() {
		if(mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
		}
		super.onTerminate();
	}

	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			// Every network-state callback shows the same toast whatever iError holds.
			Toast.makeText(mIParkingApp.getApplicationContext(), R.string.internet_wrong_infor, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onGetPermissionState(int iError) {
			// Only code 300 clears the key flag; no code here sets it back to true.
			if(iError == 300) {
				Toast.makeText( mIParkingApp.getApplicationContext(), R.string.key_wrong_infor, Toast.LENGTH_SHORT ).show();
				mIParkingApp.m_bKeyRight = false;
			}
		}

	}
}
