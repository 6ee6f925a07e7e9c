/*
 * Shows a map centred on the device and lets the user search for places near it through a panel
 * that the Menu key toggles. onCreate sets up the shared manager, the location overlay and
 * listener, the search engine and the search button. The button sends a keyword and a radius
 * around the last fix. Results come back in MKSearchDealer, which either draws the places found or
 * lists the cities that have matches. onResume also recentres on the last location stored in
 * MainActivity, so a fix taken on another screen centres the map before a new one arrives.
 */
package com.elrozo.map_service;

import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.PoiOverlay;
import com.elrozo.MainActivity;
import com.elrozo.R;

public class LocationMapView extends MapActivity {

	private MapView				mMapView           = null;
	private LocationListener	mLocationListener  = null;
	private MyLocationOverlay	mMyLocationOverlay = null;
	private MKSearch			mSearch            = null;
	private IParkingApp         app                = null;
	
	private LinearLayout        searchLayout       = null;
	private EditText            searchWhatEditText = null;
	private EditText            radiusEditText     = null;
	private Button              searchButton       = null;
	
	/**
	 * The latest position, set by location fixes and by animateToHere; it is the centre for nearby
	 * searches.
	 */
	private GeoPoint            pt                 = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapview);
		
		searchLayout       = (LinearLayout)this.findViewById(R.id.search_nearByLayout);
		searchWhatEditText = (EditText)this.findViewById(R.id.search_whatET);
		radiusEditText     = (EditText)this.findViewById(R.id.radius_ET);
		searchButton       = (Button)this.findViewById(R.id.search_nearByBtn);

		app = (IParkingApp) this.getApplication();
		// 如果 BMapManager没有初始化则初始化BMapManager
		if (app.mBMapMan == null) {
		    app.mBMapMan = new BMapManager(getApplication());
		    app.mBMapMan.init(app.mStrKey, new IParkingApp.MyGeneralListener());
	    }
	    app.mBMapMan.start();
	    super.initMapActivity(app.mBMapMan);
		
	    //得到进入时属性设定
	    mMapView = (MapView)this.findViewById(R.id.baiduMapView);
	    mMapView.setBuiltInZoomControls(true);
	    mMapView.setDrawOverlayWhenZooming(true);
	    
	    mMyLocationOverlay = new MyLocationOverlay(this, mMapView);
	    mMapView.getOverlays().add(mMyLocationOverlay);
	    
	    mLocationListener = new LocationListener(){
	    	
	    	@Override
			public void onLocationChanged(Location location) {
				if(location != null){
					// These statics are also written by FetchRouteMapView, and animateToHere reads
					// them.
					MainActivity.mFresh++;
					MainActivity.mLocation = location;
					pt = new GeoPoint((int)(location.getLatitude()*1E6),
											(int)(location.getLongitude()*1E6));
			    	mMapView.getController().animateTo(pt);
				} 
			}
	    
		};
		
		//----构造搜索引擎
		mSearch = new MKSearch();
		mSearch.init(app.mBMapMan, new MKSearchDealer());
		
		//配置search Button的点击事件
		searchButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The keyword is trimmed, but an empty keyword is still sent.
				String keyword = searchWhatEditText.getText().toString().trim();
				// The radius is entered in kilometres and sent in metres, so "3" becomes 3000.
				// Empty or non-numeric text sends nothing and leaves the panel open to correct it.
				int radius;
				try {
					// Integer.parseInt rejects surrounding spaces and decimals such as "1.5";
					// values above 2147483 make the int product wrap.
					radius = Integer.parseInt(radiusEditText.getText().toString())*1000;
				} catch (NumberFormatException e) {
					radiusEditText.setError(getText(R.string.radius));
					return;
				}
				// With no fix yet, the panel still hides but nothing is searched and no message is
				// shown.
				if(pt != null)
					mSearch.poiSearchNearBy(keyword, pt, radius);
				searchLayout.setVisibility(View.GONE);
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
	    	case KeyEvent.KEYCODE_MENU:
	    		// 点击menu可显示布局
	    		if (searchLayout.getVisibility() == View.GONE) {
	    			searchLayout.setVisibility(View.VISIBLE);
	    		} else
	    			searchLayout.setVisibility(View.GONE);
	    		break;
	    	default:
	    		break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void animateToHere() {
		// A nonzero count means a fix has been recorded on some screen since the process started.
		if(MainActivity.mFresh!=0 && MainActivity.mLocation!=null) {
			pt = new GeoPoint((int)(MainActivity.mLocation.getLatitude()*1E6),
									(int)(MainActivity.mLocation.getLongitude()*1E6));		
			mMapView.getController().animateTo(pt);	 
		}
	}
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	@Override
	protected void onPause() {
		app = (IParkingApp) this.getApplication();
		app.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
		mMyLocationOverlay.disableCompass();
		mMyLocationOverlay.disableMyLocation();
		app.mBMapMan.stop();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		app = (IParkingApp) this.getApplication();
		app.mBMapMan.getLocationManager().requestLocationUpdates(mLocationListener);
		mMyLocationOverlay.enableCompass();
		mMyLocationOverlay.enableMyLocation();
		app.mBMapMan.start();
		// animateToHere runs after updates are requested, so the map moves to the stored location
		// before the next fix replaces it.
		animateToHere();
		super.onResume();
	}
	
    private class MKSearchDealer implements MKSearchListener {

    	@Override
    	public void onGetPoiResult(MKPoiResult res, int type, int error) {
    		//error 需要对于error以及使用MKEvent中的各种错误类型---配置
    		if (error == 0 && res != null) {
    			// With error 0 and neither places nor cities, nothing is shown.
    			if(res.getCurrentNumPois() > 0) {
    				PoiOverlay poiOverlay = new PoiOverlay(LocationMapView.this, mMapView);
    				poiOverlay.setData(res.getAllPoi());	
    				//清除其它图层
    				mMapView.getOverlays().clear();
    				//添加原始图层
    				mMapView.getOverlays().add(mMyLocationOverlay);
    				//添加poi图层
    				mMapView.getOverlays().add(poiOverlay);
    				mMapView.invalidate();
    				//移动到第一个poi中心
    				mMapView.getController().animateTo(res.getPoi(0).pt);
    				Toast.makeText(LocationMapView.this, R.string.poi_search_infor, Toast.LENGTH_SHORT).show();
    				//隐藏配置菜单
    				searchLayout.setVisibility(View.GONE);
    			}
    			else if(res.getCityListNum() > 0){
    				//列出有结果的城市
                	String strInfo = "在";
                    // With cities A and B the message becomes 在A,B,找到结果, keeping the comma after
                    // the last city.
                    for (int i = 0; i < res.getCityListNum(); i++) {
                        strInfo += res.getCityListInfo(i).city;
                        strInfo += ",";
                    }
                 	strInfo += "找到结果";
                 	Toast.makeText(LocationMapView.this, strInfo, Toast.LENGTH_SHORT).show();
                }
        		
    		} else {
    			// On failure the panel is left as it is, so the user can retry.
    			Toast.makeText(LocationMapView.this, R.string.search_fail_infor, Toast.LENGTH_SHORT).show();
    		}
    		
    	}

    	@Override
    	public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
    	}

    	@Override
    	public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
    	}

    	@Override
    	public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
    	}

    	@Override
    	public void onGetAddrResult(MKAddrInfo res, int error) {
    	}
    }
}
