/*
 * Shows where the car is now and lets the user act on it from a four-tile bottom menu. Each
 * location fix from the map manager's listener goes into the static MainActivity.mLocation and
 * bumps MainActivity.mFresh. It then starts an MKSearch reverse geocode and raises a progress
 * dialog through DialogHandler. MKSearchDealer receives the address, fills the text views, caches
 * city and address, and dismisses the dialog. The tiles save a parking record through
 * GPSInforService, open the map or alarm screens, or prefill an SMS. onResume must register the
 * listener and bind mSearch to MKSearchDealer before any geocode result can arrive.
 */
package com.elrozo.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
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
import com.elrozo.AppConst;
import com.elrozo.DB_service.GPSInforService;
import com.elrozo.MainActivity;
import com.elrozo.R;
import com.elrozo.alarm.AlarmSetActivity;
import com.elrozo.domain.GPSInfor;
import com.elrozo.map_service.IParkingApp;
import com.elrozo.map_service.LocationMapView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

//地理位置信息页面类
public class LocationMainActivity extends Activity {
	
	private Button mBack_Btn = null;						//返回按钮
	
	private TextView mLongitudeTV = null;					//经度
	private TextView mLatitudeTV = null;					//纬度
	private TextView mCurrentAddressTV = null;				//当前位置文本描述
	private EditText remark_et = null;						//备注
	
	private GridView mBottomMenu = null;					//底部菜单
	
	/**
	 * The two arrays are parallel and are read by the same index, so item i gets name i and icon
	 * i. The click listener switches on grid position through AppConst.Location constants, so
	 * reordering these arrays changes which action each tile triggers.
	 */
	private String []mBottomMenuItemName = {"停车", "地图", "提醒", "分享"};
	private int []mBottomMenuItemImage = {R.drawable.park_option, R.drawable.map_option, R.drawable.alarm_option, R.drawable.share_option};
	
	
	private DialogHandler mDialogHandler = null;			//对话框显示和关闭的异步处理器
	
	private LocationListener mLocationListener = null;			//定位监听
	private IParkingApp app = null;										//全局变量
	private MKSearch mSearch = null;									//反向地理地址搜索工具
	
	private GPSInforService gpsInforService = null;		//GPS位置操作接口
	
	/**
	 * Address and city stay empty strings until the first successful reverse geocode, and both the
	 * SMS text and the saved record use them as they are.
	 */
	private String mAddress = "";					//地址描述
	private String mCity = "";						//所属城市名称
	/**
	 * Only overwritten when the save dialog's positive button runs with remark_et set, so
	 * otherwise the previous remark is reused.
	 */
	private String remark = "";					//输入对话框输入的备注内容

	
	//活动创建
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location);
		
		//初始化引擎
		app = (IParkingApp)getApplication();
		// The map engine lives on the Application object and is created and initialised with the
		// key only once, then shared by every screen that reaches this check.
		if(app.mBMapMan == null){
			app.mBMapMan = new BMapManager(getApplication());
			app.mBMapMan.init(app.mStrKey, new IParkingApp.MyGeneralListener());
		}
		app.mBMapMan.start();
		mSearch = new MKSearch();												//实例化反向地址搜索器
		
		mLongitudeTV = (TextView)findViewById(R.id.longitude_TV);
		mLatitudeTV = (TextView)findViewById(R.id.latitude_TV);
		mCurrentAddressTV = (TextView)findViewById(R.id.current_address_tv);
		
		// The database handle obtained here is closed in onDestroy.
		gpsInforService = GPSInforService.getInstance(this);					//初始化数据库操作接口
		
		//对话框异步处理,启动对话框的另外一个线程
		HandlerThread handlerThread = new HandlerThread("handler_thread");
		// The thread must be started before getLooper, which waits for the looper to be ready and
		// gives no looper for a thread that was never started.
		handlerThread.start();	//启动对话框的新线程
		mDialogHandler = new DialogHandler(handlerThread.getLooper());
		
		mLocationListener = new LocationListener()
		{
			public void onLocationChanged(Location location){
				if(location != null){
					// mFresh counts fixes received, so a non-zero value means at least one real
					// location exists; the save and share tiles check it before doing anything.
					MainActivity.mFresh++;
					MainActivity.mLocation = location;													//及时更新全局位置信息
					updateLocationInfor(location);	//更新界面位置信息
				}
			}
		};
		
		mBack_Btn = (Button)findViewById(R.id.top_back_Btn);				//返回按钮
		mBack_Btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				LocationMainActivity.this.finish();
			}
		});

		loadBottomMenu();				//加载底部菜单
	}
	
	/** 
     * 重写按键的响应函数
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key only toggles the grid's visibility, and the event is still passed on to the
		// superclass.
		if(keyCode == KeyEvent.KEYCODE_MENU){			//控制菜单的显示和隐藏
			if(mBottomMenu.getVisibility() == View.VISIBLE)
				mBottomMenu.setVisibility(View.GONE);
			else
				mBottomMenu.setVisibility(View.VISIBLE);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	//内部类,实现底部菜单的监听事件
	private class BottomMenuItemListener implements AdapterView.OnItemClickListener{
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch(position){
				case AppConst.Location.PARKING_OPTION:{			//标页位置
					// With no fix yet, tapping this tile does nothing, because no remark dialog is
					// shown.
					if(MainActivity.mFresh != 0){
						remark_et = new EditText(LocationMainActivity.this);				//弹出对话框输入备注信息
						new AlertDialog.Builder(LocationMainActivity.this).setTitle(R.string.alertDialogTitle)
							.setIcon(android.R.drawable.ic_dialog_info)
							.setView(remark_et)
							.setPositiveButton(R.string.ok_Btn, new InputRemarkDialogListener()) 
							.setNegativeButton(R.string.cancle_Btn, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {}
							}).show();
					}
					break;
				}
				case AppConst.Location.MAP_OPTION:{			//查看地图
					// Copying the fix counter into mOrigin lets onResume tell later whether any
					// fix arrived after this point. For example, mFresh 3 gives mOrigin 3; if
					// mFresh is 5 on return, 5 != 3 triggers a refresh.
					MainActivity.mOrigin = MainActivity.mFresh;  			//更新全局参数
					Intent intent = new Intent();
					intent.setClass(LocationMainActivity.this, LocationMapView.class);
					LocationMainActivity.this.startActivity(intent);
					break;
				}
				case AppConst.Location.ALARM_OPTION:{			//设置提醒
					Intent alarmIntent = new Intent();
					alarmIntent.setClass(LocationMainActivity.this, AlarmSetActivity.class);
					LocationMainActivity.this.startActivity(alarmIntent);
					break;
				}
				case AppConst.Location.SHARE_OPTION:{			//分享信息
					// Both conditions are checked so that getLongitude and getLatitude are never
					// called on a null location.
					if(MainActivity.mFresh != 0 && MainActivity.mLocation != null){
						StringBuffer sms_body = new StringBuffer();
						Calendar cal = Calendar.getInstance();
						cal.add(Calendar.DAY_OF_YEAR, 0);
						SimpleDateFormat sdf_time = new SimpleDateFormat("HH:mm:ss");
						String now_time = sdf_time.format(cal.getTime());
						
						sms_body.append("你好，在" + now_time);
						sms_body.append("的时候我把车停在了");
						sms_body.append(mAddress + "，经纬定位坐标为(");
						// %f prints six decimals, and longitude is written before latitude, for
						// example (116.404000,39.915000).
						sms_body.append(String.format("%f", MainActivity.mLocation.getLongitude()) + ",");
						sms_body.append(String.format("%f", MainActivity.mLocation.getLatitude()) + ")");
						sms_body.append("【爱停车停车助手】");
						
						// A "smsto:" URI with no number leaves the recipient to the user, and the
						// sms_body extra prefills the message text.
						Uri uri = Uri.parse("smsto:");    
						Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);    
						smsIntent.putExtra("sms_body", sms_body.toString());     
						LocationMainActivity.this.startActivity(smsIntent);     
					}
					break;
				}
			}
		}
	}
	
	//加载底部菜单
	private void loadBottomMenu(){
		// The guard means the adapter and click listener are attached only once, even if this
		// method is called again.
		if(mBottomMenu == null){
			mBottomMenu = (GridView)findViewById(R.id.location_buttom_menu);
			mBottomMenu.setAdapter(getBottomMenuAdapter());
			mBottomMenu.setOnItemClickListener(new BottomMenuItemListener());
		}
	}
	
	//获取底部菜单集合
	private SimpleAdapter getBottomMenuAdapter(){
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String,Object>>();
		// The fixed count of 4 matches the length of both menu arrays; a larger count would index
		// past their ends.
		for(int i=0; i<4; i++){
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("bottom_menu_item_image", mBottomMenuItemImage[i]);
			item.put("bottom_menu_item_text", mBottomMenuItemName[i]);
			data.add(item);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.bottom_menu_item, 
				new String[]{"bottom_menu_item_image", "bottom_menu_item_text"}, 
				new int[]{R.id.bottom_menu_item_image, R.id.bottom_menu_item_text});
		return adapter;
	}
	
	//对话框异步处理Handler
    private class DialogHandler extends Handler {  
          
        /**
         * Messages are handled on the looper passed in here, the background handler thread's
         * looper, not on the main thread.
         */
        public DialogHandler(Looper looper) {  
            super(looper);  
        }  
       
        public void handleMessage(Message msg) {  
            // STATUS_START shows the progress dialog and STATUS_FINISH dismisses it; any other status is
            // ignored.
            switch (msg.getData().getInt("status")) {  
                case AppConst.Location.STATUS_START :  
                {  
                    LocationMainActivity.this.showDialog(AppConst.Location.PROGRESS_DIALOG);  
                    break;  
                }  
                  
                case AppConst.Location.STATUS_FINISH :  
                {  
                    LocationMainActivity.this.dismissDialog(AppConst.Location.PROGRESS_DIALOG);  
                    break;  
                }  
                
            }  
        }  
    }  
	
  //对话框点击事件
    private class InputRemarkDialogListener implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface dialog, int which) {
			// The same fix checks are repeated because this runs later, when the dialog button is
			// pressed.
			if(MainActivity.mFresh != 0 && MainActivity.mLocation != null){
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DAY_OF_YEAR, 0);
				SimpleDateFormat sdf_date = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat sdf_time = new SimpleDateFormat("HH:mm:ss");
				String date = sdf_date.format(cal.getTime());
				String time = sdf_time.format(cal.getTime());
				
				if(remark_et != null){
					remark = remark_et.getText().toString();			//更新全局表述信息
				}
				// mCity and mAddress may still be empty if no geocode result has arrived, and the
				// record is saved with them anyway.
				GPSInfor infor = new GPSInfor(date, time, mCity, mAddress, MainActivity.mLocation.getLongitude(), MainActivity.mLocation.getLatitude(), remark);
				// A return of -1 is treated as failure; any other value shows the success toast.
				if(gpsInforService.save(infor) == -1){
					Toast.makeText(LocationMainActivity.this, R.string.save_fail_infor, Toast.LENGTH_SHORT).show();
				}
				else{
					Toast.makeText(LocationMainActivity.this, R.string.save_success_infor, Toast.LENGTH_SHORT).show();
				}
			}
		}
    	
    }
	
	//地址搜索结果处理类
	private class MKSearchDealer implements MKSearchListener{
		public void onGetAddrResult(MKAddrInfo res, int error) {
			// A non-zero error code is shown as a toast, and the cached address, city and
			// coordinates keep their old values.
			if (error != 0) {			//显示错误号
				String str = String.format("错误号：%d", error);
				Toast.makeText(LocationMainActivity.this, str, Toast.LENGTH_SHORT).show();
			}
			else{			//更新文本显示
				//更新所属城市名称
				if(res.addressComponents.city != null){
					mCity = res.addressComponents.city;
				}
				//更新地址描述
				if(res.strAddr != null){
					mAddress = res.strAddr;
				}
				// This runs even when strAddr is null, and TextView shows a null text as empty, so
				// the old address is cleared from the screen.
				mCurrentAddressTV.setText(res.strAddr);
				GeoPoint point = res.geoPt;
				if(point != null){
					// GeoPoint stores microdegrees, so dividing by one million restores degrees;
					// for example, 116404000 becomes 116.404000.
					mLongitudeTV.setText(String.format("%f", (double)point.getLongitudeE6()/1000000));
					mLatitudeTV.setText(String.format("%f", (double)point.getLatitudeE6()/1000000));
				}
			}
			
			//关闭对话框
			Message msg = mDialogHandler.obtainMessage();  
            Bundle bundle = new Bundle();  
            bundle.putInt("status", AppConst.Location.STATUS_FINISH);  
            msg.setData(bundle);  
            msg.sendToTarget();
		}
		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {}
		public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {}
		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {}
		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {}
	}
	
	//更新位置信息
	private void updateLocationInfor(Location location){
		// GeoPoint takes latitude first, in microdegrees, and the int cast truncates; for example,
		// 39.9151234 becomes 39915123.
		GeoPoint pt = new GeoPoint((int) (location.getLatitude() * 1000000), (int) (location.getLongitude() * 1000000));
		// The result comes back asynchronously in MKSearchDealer.onGetAddrResult, which needs the
		// mSearch.init call made in onResume.
		mSearch.reverseGeocode(pt);			//反向地址搜索
		
		//打开对话框
		Message msg = mDialogHandler.obtainMessage();  
        Bundle bundle = new Bundle();  
        bundle.putInt("status", AppConst.Location.STATUS_START);  
        msg.setData(bundle);  
        msg.sendToTarget();
	}

	//活动暂停
	@Override
	protected void onPause() {
		app = (IParkingApp)getApplication();
		// While paused, the listener is removed and the engine stopped, so no fixes or geocode
		// work come in until onResume registers them again.
		app.mBMapMan.getLocationManager().removeUpdates(mLocationListener);  			//删除定位监听
		app.mBMapMan.stop();
		super.onPause();
	}

	//活动重启
	@Override
	protected void onResume() {
		super.onResume();
		app = (IParkingApp)getApplication();
		app.mBMapMan.getLocationManager().enableProvider(0);		// 启用定位
		app.mBMapMan.getLocationManager().requestLocationUpdates(mLocationListener); 	//注册定位监听
		app.mBMapMan.start();
		mSearch.init(app.mBMapMan, new MKSearchDealer());			//注册反向地址搜索
		// A refresh happens only if fixes arrived after the counter was last copied into mOrigin,
		// using the shared static location.
		if(MainActivity.mFresh != MainActivity.mOrigin){
			updateLocationInfor(MainActivity.mLocation);		//更新位置界面信息
		}
	}

	@Override
	protected void onDestroy() {
		// Quitting the looper ends the background handler thread started in onCreate.
		mDialogHandler.getLooper().quit();		//结束对话框线程
		gpsInforService.closeDB();
		super.onDestroy();
	}
	
    //创建对话框  
    @Override  
    protected Dialog onCreateDialog(int id) {  
        ProgressDialog dialog = null;  
        switch (id) {  
            case AppConst.Location.PROGRESS_DIALOG :  
            {  
                // ProgressDialog.show already displays an indeterminate dialog, and the framework
                // keeps it for later dismissDialog calls; an unknown id returns null.
                dialog = ProgressDialog.show(this, "", getText(R.string.loading_infor), true);  
                break;  
            }  
              
        }  
        return dialog;  
    } 
}
