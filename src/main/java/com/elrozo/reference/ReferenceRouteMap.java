/*
 * Shows a driving, transit or walking route from the device's current location to a target point
 * passed in the launching intent. onCreate turns the target into a GeoPoint, starts the map
 * manager held on the application object and binds a route search to the MKSearchDealer callbacks.
 * The location listener is registered in onResume and removed in onPause. Each fix sets the start
 * point and reverse-geocodes it, and that lookup fills currentCity, which transit search needs.
 * Tapping the bottom grid menu starts a search, and each result callback replaces the map overlays
 * with the first plan found and hides the menu.
 */
package com.elrozo.reference;

import android.content.Intent;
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
import com.elrozo.map_service.IParkingApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 推荐点路线地图  <br>
 * 展示用户当前位置到推荐点之间的驾车路线、公交路线、步行路线
 */
public class ReferenceRouteMap extends MapActivity
{
    private MapView mMapView = null;
	private LocationListener mLocationListener = null;
	private MyLocationOverlay mMyLocationOverlay = null;
	private MKSearch mSearch = null;    //百度检索对象
	private IParkingApp app = null;
	
	
	/**
	 * startPT is set only by the location listener, so it stays null until the first fix arrives;
	 * endPT comes from the intent extras.
	 */
	private GeoPoint startPT = null; //起点
	private GeoPoint endPT = null;   //终点
	/**
	 * Filled by onGetAddrResult after a successful reverse geocode and passed as the city to
	 * transitSearch; it stays empty until then.
	 */
	private String currentCity = "";
	
	private GridView mBottomMenu = null;    //底部按钮菜单
	
	/**
	 * The two arrays are read together by index, and the index becomes the grid position handled
	 * in onItemClick, so their order must match each other and the position cases there.
	 */
	private String mBottomMenuItemName[] = {"驾车路线","公交路线","步行路线"};  //MenuItem 名称
	private int mBottomMenuItemImage[] = {R.drawable.car_option,R.drawable.bus_option,R.drawable.walk_option};  //MenuItem 图片
	

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reference_mapview);
        
        Intent intent = getIntent();
        
        // Missing extras default to 0.
        double longitude = intent.getDoubleExtra("longitude", 0);  
        double latitude = intent.getDoubleExtra("latitude", 0);
        
        // GeoPoint takes latitude first, in integer microdegrees: 39.91 becomes 39910000, with the
        // cast truncating any finer fraction.
        endPT = new GeoPoint((int)(latitude*1E6), (int)(longitude*1E6));  //目标点
        
                
        //地图初始化
        app = (IParkingApp)this.getApplication();
        // The manager lives on the application object and is shared, so it is created and
        // initialised only the first time and reused afterwards.
        if (app.mBMapMan == null) {
        	app.mBMapMan = new BMapManager(getApplication());
        	app.mBMapMan.init(app.mStrKey, new IParkingApp.MyGeneralListener());
        }
        // Started here and again in onResume; onPause stops it.
        app.mBMapMan.start();
        // 如果使用地图SDK，请初始化地图Activity
        super.initMapActivity(app.mBMapMan);
        
        mMapView = (MapView)findViewById(R.id.refer_baiduMapView);
        mMapView.setBuiltInZoomControls(true);
        mMapView.setDrawOverlayWhenZooming(true);
        
        //初始化MKSearch
        mSearch = new MKSearch();
        // Search results do not come back from the search calls; they arrive later in the
        // MKSearchDealer callbacks.
        mSearch.init(app.mBMapMan, new MKSearchDealer());
        
        //定位图层初始化
        mMyLocationOverlay = new MyLocationOverlay(this, mMapView);
        // The route callbacks clear the overlay list, which removes this location overlay as well.
        mMapView.getOverlays().add(mMyLocationOverlay);
        
        // The listener is only built here; it receives fixes once onResume registers it.
        mLocationListener = new LocationListener() {
			@Override
        	public void onLocationChanged(Location location) {
           	 if (location != null) { //location!=null表示定位成功
				 // Publishes the fix through MainActivity's static fields, so other screens see
				 // the same latest location.
				 MainActivity.mFresh++;
				 MainActivity.mLocation = location;
				 startPT = new GeoPoint((int)(location.getLatitude()*(1e6)),(int)(location.getLongitude()*(1e6)));  //起点
               	 // The city comes back asynchronously in onGetAddrResult.
               	 mSearch.reverseGeocode(startPT);   //根据起点经纬度，搜索所在城市
               	 mMapView.getController().animateTo(startPT); //将经纬对象移动到地图中心
                }
        	}
        };
        
        loadBottomMenu();
    }
	
	/**
	 * 加载底部按钮菜单
	 */
	private void loadBottomMenu(){
		if(mBottomMenu == null){
			mBottomMenu = (GridView) findViewById(R.id.reference_route_buttom_menu);
			mBottomMenu.setAdapter(getBottomMenuAdapter()); //底部菜单填入按钮资源
			mBottomMenu.setOnItemClickListener(new BottomButtonItemListener());  //底部按钮点击监听
		}
	}
	
	/**
	 * 获取底部菜单适配器Adapter
	 * @return 底部菜单适配器Adapter
	 */
	private SimpleAdapter getBottomMenuAdapter(){
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		// The bound of 3 matches the length of both menu arrays.
		for( int i = 0; i < 3; i++){
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("bottom_button_item_image",mBottomMenuItemImage[i]);   //底部menu Icon
			item.put("bottom_button_item_text", mBottomMenuItemName[i]);  //底部menu 标题
			data.add(item);
		}
		// The key array and the view-id array pair up by position, so each image key goes to the
		// image view and each text key goes to the text view.
		SimpleAdapter adapter = new SimpleAdapter(this, data,
				R.layout.bottom_button_item,
				new String[] { "bottom_button_item_image", "bottom_button_item_text" }, 
				//新建一个FrameLayout来显示ImageView和TextView，所以需要显示两个数据
				new int[] { R.id.bottom_button_item_image,  R.id.bottom_button_item_text });
		
		return adapter;
	}
	
	/**
	 * 按下菜单键时显示或隐藏底部按钮菜单
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key toggles the grid between shown and gone; the event still goes on to the
		// superclass.
		switch(keyCode){
		case KeyEvent.KEYCODE_MENU:
			if(mBottomMenu.getVisibility() == View.GONE)
			{
				mBottomMenu.setVisibility(View.VISIBLE);    	
    		}
			else{
				mBottomMenu.setVisibility(View.GONE);
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
    /**
	 * 底部Menu 点击监听事件
	 */
    private class BottomButtonItemListener implements AdapterView.OnItemClickListener{
    	@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			 
    		// Both nodes are rebuilt on every tap, so a newer startPT from the listener is used
    		// for each search.
    		MKPlanNode stNode = new MKPlanNode();  //起点
			stNode.pt = startPT; 
			MKPlanNode enNode = new MKPlanNode();  //终点
			enNode.pt = endPT;
			
    		switch(position)
    		{
    			case AppConst.Reference.DRIVE_ROUTE_SEARCH_OPTION:  //驾车           
    				mSearch.drivingSearch(null, stNode, null, enNode);  //检索驾车路线
    				break;
    			case AppConst.Reference.BUS_ROUTE_SEARCH_OPTION:  //公交
    				mSearch.setTransitPolicy(4);  //公交检索策略
    				// Unlike the driving and walking searches, which pass null cities, transit
    				// search takes the city found by reverse geocoding.
    				mSearch.transitSearch(currentCity, stNode, enNode);  //检索公交路线 
    				break;
    			case AppConst.Reference.WALK_ROUTE_SEARCH_OPTION:   //步行
    				mSearch.walkingSearch(null, stNode, null, enNode);  //检索步行路线    
    				break;
    		}
		}
    }
    
    /**
     * 检索结果处理类
     *
     */
    private class MKSearchDealer implements MKSearchListener{

		@Override
		public void onGetAddrResult(MKAddrInfo res, int error) {
			//返回地址信息搜索结果
			if(error!=0){
				 // A nonzero error code is shown as a number; currentCity keeps its previous
				 // value.
				 String str = String.format("错误号：%d", error);
				 //检索结果异常
                Toast.makeText(ReferenceRouteMap.this, str, Toast.LENGTH_SHORT).show();
			}else if(res.addressComponents.city != null){ //检索成功
				currentCity =res.addressComponents.city; //当前操作所在城市
			}	
		}

		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int error) {
			
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult res,
				int error) {
            if (error != 0 || res == null) {
            	//返回结果异常，提示错误
                Toast.makeText(ReferenceRouteMap.this, R.string.search_fail_infor, Toast.LENGTH_SHORT).show();
                return;
            }
            
            RouteOverlay routeOverlay = new RouteOverlay(ReferenceRouteMap.this, mMapView);
            // 此处仅展示第一个方案
            routeOverlay.setData(res.getPlan(0).getRoute(0));
            // Clearing first means only the newest route stays on the map.
            mMapView.getOverlays().clear();
            mMapView.getOverlays().add(routeOverlay);
            mMapView.invalidate(); //更新地图   
            
            mMapView.getController().animateTo(res.getStart().pt); //将起点作为地图中心
            Toast.makeText(ReferenceRouteMap.this, R.string.drive_search_infor, Toast.LENGTH_SHORT).show();
            mBottomMenu.setVisibility(View.GONE); //底部按钮菜单消失
			
			
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult res,
				int error) {
            if (error != 0 || res == null) {
            	//返回结果异常，提示错误
                Toast.makeText(ReferenceRouteMap.this, R.string.search_fail_infor, Toast.LENGTH_SHORT).show();
                return;
            }
            
			TransitOverlay transitOverlay = new TransitOverlay(ReferenceRouteMap.this, mMapView); //公交路线图层
			// A transit plan is drawn whole rather than by a single route.
			transitOverlay.setData(res.getPlan(0));
			mMapView.getOverlays().clear();  //清除其他图层
			mMapView.getOverlays().add(transitOverlay);
			mMapView.invalidate(); //更新地图   
			
			
			mMapView.getController().animateTo(res.getStart().pt); //将起点作为地图中心
			mBottomMenu.setVisibility(View.GONE); //底部按钮菜单消失
			Toast.makeText(ReferenceRouteMap.this, R.string.bus_search_infor,Toast.LENGTH_SHORT).show();
			mBottomMenu.setVisibility(View.GONE);
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult res,
				int error) {
            if (error != 0 || res == null) {
            	//返回结果异常，提示错误
                Toast.makeText(ReferenceRouteMap.this, R.string.search_fail_infor, Toast.LENGTH_SHORT).show();
                return;
            }
            
            RouteOverlay routeOverlay = new RouteOverlay(ReferenceRouteMap.this, mMapView);
            // 此处仅展示第一个方案
            routeOverlay.setData(res.getPlan(0).getRoute(0));
            mMapView.getOverlays().clear();
            mMapView.getOverlays().add(routeOverlay);
            mMapView.invalidate(); //更新地图   
            
            mMapView.getController().animateTo(res.getStart().pt); //将起点作为地图中心
			mBottomMenu.setVisibility(View.GONE); //底部按钮菜单消失
            Toast.makeText(ReferenceRouteMap.this, R.string.walk_search_infor, Toast.LENGTH_SHORT).show();
            mBottomMenu.setVisibility(View.GONE); //底部按钮菜单消失
		}
	   	   
    }

	@Override
	protected boolean isRouteDisplayed() {

		return false;
	}
	
    @Override
    protected void onPause() {
    	// The application is looked up again so the same shared map manager is reached here as in
    	// onCreate.
    	app = (IParkingApp)this.getApplication();
    	// Location updates stop while paused, so no fix moves startPT or MainActivity's location
    	// until onResume registers the listener again.
    	app.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
    	mMyLocationOverlay.disableCompass(); //关闭指南针
    	mMyLocationOverlay.disableMyLocation();  //关闭图层定位
    	app.mBMapMan.stop();
        super.onPause();
    }
    
    @Override
    protected void onResume() {
    	app = (IParkingApp)this.getApplication();
    	app.mBMapMan.getLocationManager().requestLocationUpdates(mLocationListener);
    	mMyLocationOverlay.enableCompass();  //打开指南针
    	mMyLocationOverlay.enableMyLocation();  //打开图层定位
    	app.mBMapMan.start();
        super.onResume();
    }
}
