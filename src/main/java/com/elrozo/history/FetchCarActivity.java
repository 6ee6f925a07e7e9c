/*
 * Shows the latest parking record while it is still NOT_FETCHED and offers three bottom actions:
 * mark it fetched, open the route map, or open AlarmSetActivity. onResume reloads the record into
 * map on every resume, so changes made in AlarmSetActivity appear on return, and the click
 * handlers read that same map. Marking it fetched changes the record's status and cancels the
 * pending reminder with the same ALARM_ACTION PendingIntent that AlarmSetActivity scheduled. When
 * the reminder notification opens this screen, it first clears the stored alarm.
 */
package com.elrozo.history;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.elrozo.AppConst;
import com.elrozo.DB_service.GPSInforService;
import com.elrozo.R;
import com.elrozo.alarm.AlarmSetActivity;
import com.elrozo.map_service.FetchRouteMapView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FetchCarActivity extends Activity{
	private GPSInforService gpsInforService = null;
	private TextView time_TextView = null;
	private TextView address_TextView = null;
	private TextView longitude_TV  = null;
	private TextView latitude_TV = null;
	private TextView remark_TextView = null;
	private TextView alarm_TextView = null;//闹铃
	private TextView alarm_TextView_Title = null;
	/**
	 * Holds the latest record, keyed by column names such as id, status and alarmdate. It is null
	 * when no record exists.
	 */
	private HashMap<String,String>map = null;
	
	private Intent intent = null;
	//top back button
	private Button mBack_Btn = null;
	private GridView mBottomMenu = null;
	/**
	 * Entry i becomes grid position i, which is checked against FETCH_CAR_OPTION,
	 * FETCH_ROUTE_OPTION and ALARM_OPTION. The loop bound 3 below must match both arrays.
	 */
	private String[] mBottomMenuItemName = { "确认取车", "取车地图","设置提醒" };
	private int[] mBottomMenuItemImage = { R.drawable.confirm_fetch_option,
			R.drawable.fetch_option, R.drawable.alarm_option };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.last_record_detail);
		gpsInforService = GPSInforService.getInstance(this);
		time_TextView = (TextView)findViewById(R.id.time_TextView);
		address_TextView = (TextView)findViewById(R.id.address_TextView);
		longitude_TV = (TextView)findViewById(R.id.longitude_TV);
		latitude_TV = (TextView)findViewById(R.id.latitude_TV);
		remark_TextView = (TextView)findViewById(R.id.remark_TextView);
		alarm_TextView = (TextView)findViewById(R.id.alarm_TextView);
		alarm_TextView_Title = (TextView)findViewById(R.id.alarm_TextView_Title);
		
		mBack_Btn = (Button)findViewById(R.id.top_back_Btn);
		mBack_Btn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				finish();
			}
		});
		
		loadBottomMenu();
		
	}
	private void loadBottomMenu() {
		if (mBottomMenu == null) {
			mBottomMenu = (GridView) findViewById(R.id.last_record_buttom_menu);
			mBottomMenu.setAdapter(getBottomMenuAdapter());
			mBottomMenu.setOnItemClickListener(new BottomButtonItemListener());
		}
	}
	private SimpleAdapter getBottomMenuAdapter() {
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 3; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("bottom_button_item_image", mBottomMenuItemImage[i]);
			item.put("bottom_button_item_text", mBottomMenuItemName[i]);
			data.add(item);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, data,
				R.layout.bottom_button_item, new String[] {
						"bottom_button_item_image", "bottom_button_item_text" },
				new int[] { R.id.bottom_button_item_image,
						R.id.bottom_button_item_text, });
		return adapter;
	}

	// 底部按钮事件处理
	private class BottomButtonItemListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			switch (position) {
			case AppConst.FetchCar.FETCH_CAR_OPTION:// 确认已经取走
			{
				// If no record was loaded, tapping this item does nothing, not even a toast.
				if(map != null){
				String status = map.get("status");
				if(String.valueOf(AppConst.FetchCar.NOT_FETCHED).equals(status)){
				String recordId = map.get("id");
				// Status FETCHED marks the car as fetched. A result of 0 means no row changed, and
				// the alarm is left alone.
				int result = gpsInforService.update(recordId, String.valueOf(AppConst.FetchCar.FETCHED));
					if(result == 0){
						showToast(R.string.update_fail_infor);
					}else{
						Intent intent = new Intent();
            			intent.setAction(AppConst.Alarm.ALARM_ACTION);
                        // Same action, request code 0 and no extras as the alarm scheduled in
                        // AlarmSetActivity, so cancel removes it. The stored alarmdate and
                        // alarmtime stay on the record.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(FetchCarActivity.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			            AlarmManager alarmManager = (AlarmManager)FetchCarActivity.this.getSystemService(Context.ALARM_SERVICE);
			            alarmManager.cancel(pendingIntent);
			            showToast(R.string.fetch_sucess_infor);
						finish();
					}
				}else{
					showToast(R.string.fetch_fail_infor);
				}
				}
			}
			;break;
			case AppConst.FetchCar.FETCH_ROUTE_OPTION:// 在地图上开启导航功能
			{
				Intent intent = new Intent();
				intent.setClass(FetchCarActivity.this, FetchRouteMapView.class);
				// Passes the whole record as a Serializable extra. It is null if onResume found no
				// record.
				intent.putExtra("record_detail", map);
				startActivity(intent);
			   }
			;break;
			case AppConst.FetchCar.ALARM_OPTION:
			{
				// No result is awaited. onResume reloads the record when this screen returns,
				// which shows any new alarm.
				Intent intent = new Intent();
				intent.setClass(FetchCarActivity.this, AlarmSetActivity.class);
				startActivity(intent);
			}
			default:
			break;
			}
		}
	}
	private void showToast(int infor){
		Toast.makeText(this, infor, Toast.LENGTH_SHORT).show();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// getIntent keeps the launching intent. When the screen was opened from the reminder
		// notification, the alarm fields are cleared on the first resume, then the record is
		// reloaded so the alarm row hides; an alarm set after that is kept.
		intent = getIntent();
		 // Reloaded on every resume rather than once in onCreate, so edits made on other screens
		 // show up.
		 map = gpsInforService.getLastInfor();
		// With no record, no view is filled in and the screen stays open.
		if(map != null){
			if(intent != null){
				boolean clearAlarm  = intent.getBooleanExtra("clearAlarm", false);
			    if(clearAlarm){
			    	gpsInforService.updateLastInfor(map.get("id"), null,null);
			    	// removeExtra changes the intent the activity keeps, so later getIntent calls
			    	// no longer carry the flag.
			    	intent.removeExtra("clearAlarm");
			    	map = gpsInforService.getLastInfor();
			    }
			}
		String status = map.get("status");
			// Only a NOT_FETCHED record is shown. Any other status shows a toast and closes the
			// screen.
			if(String.valueOf(AppConst.FetchCar.NOT_FETCHED).equals(status)){
				 time_TextView.setText(map.get("time"));
				 address_TextView.setText(map.get("address"));
				 longitude_TV.setText(map.get("longitude"));
				 latitude_TV.setText(map.get("latitude"));
				 remark_TextView.setText(map.get("remark"));
				 String alarmdate  = map.get("alarmdate");
				 String alarmTime = map.get("alarmtime");
				 // Both parts must be non-null. A record with only one of them set also hides the
				 // alarm row.
				 if(alarmdate == null || alarmTime == null){
					 // With no alarm set, the title and value are GONE and take no space.
					 alarm_TextView_Title.setVisibility(View.GONE);
					 alarm_TextView.setVisibility(View.GONE);
				 }else{
					 alarm_TextView_Title.setVisibility(View.VISIBLE);
					 alarm_TextView.setVisibility(View.VISIBLE);
					 // Joined with a space, in the unpadded form AlarmSetActivity saved.
					 alarm_TextView.setText(map.get("alarmdate") + " " + map.get("alarmtime"));
				 }
			}else{
				Toast.makeText(this, R.string.fetch_fail_infor, Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

}
