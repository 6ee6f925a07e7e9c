/*
 * Shows a map that plans a bus or walking route from the device's current position to a point
 * passed in the launching intent. onCreate reads the destination, makes sure the application's
 * shared map manager exists and is started, and then builds the search engine, the location
 * overlay and a two-item bottom menu. Location fixes arrive only between onResume and onPause;
 * each one sets the start point and recentres the map. Tapping a menu item sends a transit or
 * walking search between the two points in the record's city, and MKSearchDealer draws the first
 * plan as the only overlay and hides the menu. The Menu key toggles that menu.
 */
package com.elrozo.map_service;

import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.RouteOverlay;
import com.baidu.mapapi.TransitOverlay;
import com.elrozo.AppConst;
import com.elrozo.MainActivity;
import com.elrozo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FetchRouteMapView extends MapActivity {

	
	private MapView					mMapView              = null;
	private LocationListener		mLocationListener     = null;
	private MyLocationOverlay		mMyLocationOverlay    = null;
	private MKSearch		        mSearch                = null;
	private IParkingApp              app                   = null;
	
	/**
	 * Destination record from the intent; besides "latitude" and "longitude", the menu handler
	 * reads its "city" entry.
	 */
	private HashMap<String,String>   gpsInfor              = null;
	/**
	 * Null until the first location fix arrives; a search sends whatever it holds at click time.
	 */
	private GeoPoint                 startPT               = null;
	private GeoPoint                 endPT                 = null;

	private GridView             mBottomMenu           = null;
	private String[]             mBottomMenuItemName   = {"公交路线搜索", "步行路线搜索"};
	private int[]                mBottomMenuItemImage  = {R.drawable.bus_option, R.drawable.walk_option};
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.fetch_mapview);
    	
    	// Both coordinate entries must hold decimal text, or the parsing below throws; without the
    	// extra, endPT stays null.
    	gpsInfor = (HashMap<String, String>) getIntent().getSerializableExtra("record_detail");
    	if(gpsInfor != null) {
    		// GeoPoint takes integer microdegrees, so a latitude of 39.915 becomes 39915000; the
    		// cast truncates toward zero.
    		endPT = new GeoPoint((int)(Double.parseDouble(gpsInfor.get("latitude"))*1E6),
    						(int)(Double.parseDouble(gpsInfor.get("longitude"))*1E6));
    	}
    	/***************************BaiduMap**************************/
    	app = (IParkingApp)this.getApplication();
    	//----declare the mBMapMan for searching
    	if (app.mBMapMan == null) {
		    // The application creates this manager in its own onCreate and nulls it on terminate,
		    // so it is only rebuilt here after that.
		    app.mBMapMan = new BMapManager(getApplication());
		    app.mBMapMan.init(app.mStrKey, new IParkingApp.MyGeneralListener());
	    }
	    app.mBMapMan.start();
	    super.initMapActivity(app.mBMapMan);
	    
	    //得到进入时属性设定
	    mMapView = (MapView)this.findViewById(R.id.baiduMapView);
	    mMapView.setBuiltInZoomControls(true);
	    mMapView.setDrawOverlayWhenZooming(true);

	    //构造搜索引擎
	    mSearch = new MKSearch();
	    // Search results do not come back as return values; they arrive through the MKSearchDealer
	    // callbacks below.
	    mSearch.init(app.mBMapMan, new MKSearchDealer());

	    mMyLocationOverlay = new MyLocationOverlay(this, mMapView);
	    // A successful route result clears every overlay, this one included, so the position
	    // marker is not shown alongside a drawn route.
	    mMapView.getOverlays().add(mMyLocationOverlay);
	    
	    // Built here but registered only in onResume and removed in onPause, so no fixes arrive
	    // while the screen is paused.
	    mLocationListener = new LocationListener(){

			@Override
			public void onLocationChanged(Location location) {
				if(location != null){
					// The static count and location are shared with LocationMapView, which
					// recentres on them when it resumes.
					MainActivity.mFresh++;
					MainActivity.mLocation = location;
					startPT = new GeoPoint((int)(location.getLatitude()*1E6),
											(int)(location.getLongitude()*1E6));
			    	mMapView.getController().animateTo(startPT);
				} 
			}
	
	    };
	    
	    
	    //底部按钮初始化
	    loadBottomMenu();
	}
    
    //底部按钮的初始化
    private void loadBottomMenu() {
    	// The null check builds the adapter and click handler only once.
    	if(mBottomMenu == null) {
    		mBottomMenu = (GridView) findViewById(R.id.fetch_route_buttom_menu);
    		mBottomMenu.setAdapter(getBottomMenuAdapter());
    		mBottomMenu.setOnItemClickListener(new BottomButtonItemListener());
    	}
    }
    
    private SimpleAdapter getBottomMenuAdapter() {
    	List<HashMap<String, Object>> data = new ArrayList<HashMap<String,Object>>();
    	// The loop count of 2 matches both arrays; each row pairs an image and a label at the same
    	// index under the keys bound to the item layout's view ids.
    	for(int i=0; i<2; i++) {
    		HashMap<String, Object> item = new HashMap<String, Object>();
    		item.put("bottom_button_item_image", mBottomMenuItemImage[i]);
    		item.put("bottom_button_item_text", mBottomMenuItemName[i]);
    		data.add(item);
    	}
    	
    	SimpleAdapter adapter = new SimpleAdapter(this,
    											data,
    											R.layout.bottom_button_item,
    											new String[] {"bottom_button_item_image", "bottom_button_item_text"},
    											new int[]{R.id.bottom_button_item_image, R.id.bottom_button_item_text});
    	return adapter;
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	
		switch (keyCode) {
	    	case KeyEvent.KEYCODE_MENU:
	    		// 点击menu可显示底部按钮
	    		if (mBottomMenu.getVisibility() == View.GONE) {
	    			mBottomMenu.setVisibility(View.VISIBLE);
	    		} else
	    			mBottomMenu.setVisibility(View.GONE);
	    		break;
	    	default:
	    		break;
		}
		// The Menu key is passed on to the default handling as well, whether the menu was shown or
		// hidden.
		return super.onKeyDown(keyCode, event);
    }
    
    @Override
	protected boolean isRouteDisplayed() {
		return false;
	}

    @Override
	protected void onPause() {
    	app = (IParkingApp)this.getApplication();
    	// Location updates and the compass are turned off before the shared manager is stopped;
    	// onResume turns the same things back on.
    	app.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
    	mMyLocationOverlay.disableCompass();
    	mMyLocationOverlay.disableMyLocation();
    	app.mBMapMan.stop();
    	super.onPause();
	}

	@Override
	protected void onResume() {
		app = (IParkingApp)this.getApplication();
		app.mBMapMan.getLocationManager().requestLocationUpdates(mLocationListener);
    	mMyLocationOverlay.enableCompass();
    	mMyLocationOverlay.enableMyLocation();
    	app.mBMapMan.start();
    	super.onResume();
	}
    
    //底部按钮的点击处理事件
    private class BottomButtonItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Nodes are rebuilt from the current points on every tap, so a newer fix changes the
			// next search's start.
			MKPlanNode stNode = new MKPlanNode();
			stNode.pt = startPT;
			MKPlanNode enNode = new MKPlanNode();
			enNode.pt = endPT;
			// Grid positions are compared with the AppConst option values, so the menu's item
			// order must match them.
			switch (position) {
			//公交路线
			case AppConst.FetchCar.BUS_ROUTE_SEARCH_OPTION:
				// The policy value is passed unchanged before each transit search.
				mSearch.setTransitPolicy(4);
				mSearch.transitSearch(gpsInfor.get("city"), stNode, enNode);
				break;

			//步行路线
			case AppConst.FetchCar.WALK_ROUTE_SEARCH_OPTION:
				// The start city is given as null, and the record's city is used as the
				// destination city.
				mSearch.walkingSearch(null, stNode, gpsInfor.get("city"), enNode);
				break;
			
			default:
				break;
			}
		}
    	
    }
    
    //搜索结果处理
    private class MKSearchDealer implements MKSearchListener {
    	
    	//须解决poi搜索、步行搜索、公交搜索、驾车搜索可能出现的各种search result问题
    	@Override
    	public void onGetPoiResult(MKPoiResult res, int type, int error) {

    		
    	}

    	@Override
    	public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
    	}

    	/**
    	 * Any nonzero error or a null result shows the failure toast and leaves the menu visible.
    	 */
    	@Override
    	public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
    		//error 需要对于error以及使用MKEvent中的各种错误类型---配置
    		if (error == 0 && res != null) {
    			// Only plan 0 is drawn; any other plans in the result are ignored.
    			TransitOverlay routeOverlay = new TransitOverlay(FetchRouteMapView.this, mMapView);
    			//此处仅展示一个方案作为示例
    			routeOverlay.setData(res.getPlan(0));
    			//清除其他图层
    			mMapView.getOverlays().clear();
    			//添加路线图层
    			mMapView.getOverlays().add(routeOverlay);
    			//执行刷新使生效
    			mMapView.invalidate();
    			//使地图移动至起点
    			mMapView.getController().animateTo(res.getStart().pt);
    			//隐藏底部按钮
    			mBottomMenu.setVisibility(View.GONE);
    			Toast.makeText(FetchRouteMapView.this, R.string.bus_search_infor, Toast.LENGTH_SHORT).show();
    		} else {
    			Toast.makeText(FetchRouteMapView.this, R.string.search_fail_infor, Toast.LENGTH_SHORT).show();
    		}
    	}

    	@Override
    	public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
    		//error 需要对于error以及使用MKEvent中的各种错误类型---配置
    		if (error == 0 && res != null) {
    			// The walking overlay takes route 0 of plan 0.
    			RouteOverlay routeOverlay = new RouteOverlay(FetchRouteMapView.this, mMapView);
    			//此处仅展示一个方案作为示例
    			routeOverlay.setData(res.getPlan(0).getRoute(0));
    			//清除其他图层
    			mMapView.getOverlays().clear();
    			//添加路线图层
    			mMapView.getOverlays().add(routeOverlay);
    			//执行刷新使生效
    			mMapView.invalidate();
    			//使地图移动至起点
    			mMapView.getController().animateTo(res.getStart().pt);
    			//隐藏底部按钮
    			mBottomMenu.setVisibility(View.GONE);
    			Toast.makeText(FetchRouteMapView.this, R.string.walk_search_infor, Toast.LENGTH_SHORT).show();
    		} else {
    			Toast.makeText(FetchRouteMapView.this, R.string.search_fail_infor, Toast.LENGTH_SHORT).show();
    		}
    	}

    	@Override
    	public void onGetAddrResult(MKAddrInfo res, int error) {
    	}
    }
    
}
