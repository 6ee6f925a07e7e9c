/*
 * Lets the user pick a date and time, then schedule or cancel a wake-up reminder broadcast for the
 * latest parking record, saving or clearing that date and time on the record. mYear to mMinute
 * start at the current moment in onCreate. The picker callbacks overwrite them, and only the
 * confirm item reads them. Confirm and cancel here, and the fetch action in FetchCarActivity, all
 * build the same broadcast PendingIntent (ALARM_ACTION, request code 0, no extras), so each cancel
 * matches the scheduled alarm. Both actions take effect only while the latest record is still
 * NOT_FETCHED.
 */
package com.elrozo.alarm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.elrozo.AppConst;
import com.elrozo.DB_service.GPSInforService;
import com.elrozo.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class AlarmSetActivity extends Activity {
	private TextView alarm_dateTV = null;
	private TextView alarm_timeTV = null;
	private Button alarm_dateBtn = null;
	private Button alarm_timeBtn = null;
	private GridView mBottomMenu = null;
	/**
	 * Parallel to mBottomMenuItemImage. Entry i becomes grid position i, which the listener
	 * compares with CONFIRM_BUTTON and CANCLE_BUTTON, so the order must follow those constants.
	 */
	private String[] mBottomMenuItemName = { "确认提醒", "取消提醒", };
	private int[] mBottomMenuItemImage = { R.drawable.alarm_option,
			R.drawable.delete_all_option, };
	private GPSInforService gpsInforService = null;
	private String alarmDate = "";
	private String alarmTime = "";
	private int mYear = 0;
	private int mMonth = 0;
	private int mDay = 0;
	private int mHour = 0;
	private int mMinute = 0;
	/**
	 * Seeds the picker dialogs when they are first built, then is reused in the confirm handler to
	 * build the trigger time.
	 */
	private Calendar cal = null;
	private Button mBack_Btn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm);
		cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_YEAR, 0);
		mYear = cal.get(Calendar.YEAR);
		mMonth = cal.get(Calendar.MONTH);
		mDay = cal.get(Calendar.DAY_OF_MONTH);
		mHour = cal.get(Calendar.HOUR_OF_DAY);
		mMinute = cal.get(Calendar.MINUTE);
		// Calendar months are zero-based, hence the +1. Month index 0 is shown as 1. No field is
		// zero-padded, so minute 5 shows as 5, not 05.
		alarmDate = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1)
				+ "-" + cal.get(Calendar.DAY_OF_MONTH);
		alarmTime = cal.get(Calendar.HOUR_OF_DAY) + ":"
				+ cal.get(Calendar.MINUTE);
		alarm_dateTV = (TextView) findViewById(R.id.alarm_dateTV);
		alarm_timeTV = (TextView) findViewById(R.id.alarm_timeTV);
		alarm_dateTV.setText(alarmDate);
		alarm_timeTV.setText(alarmTime);
		alarm_dateBtn = (Button) findViewById(R.id.alarm_dateBtn);
		alarm_timeBtn = (Button) findViewById(R.id.alarm_timeBtn);
		gpsInforService = GPSInforService.getInstance(this);
		mBack_Btn = (Button) findViewById(R.id.top_back_Btn);
		mBack_Btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		initBtn();
		loadBottomMenu();

	}

	private void loadBottomMenu() {
		if (mBottomMenu == null) {
			mBottomMenu = (GridView) findViewById(R.id.alarm_buttom_menu);
			mBottomMenu.setAdapter(getBottomMenuAdapter());
			mBottomMenu.setOnItemClickListener(new BottomButtonItemListener());
		}
	}

	private SimpleAdapter getBottomMenuAdapter() {
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		// The bound 2 must match the length of both menu arrays, or indexing fails or items are
		// dropped.
		for (int i = 0; i < 2; i++) {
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
			case AppConst.Alarm.CONFIRM_BUTTON:// 确认提醒
			{
				HashMap<String, String> infor = gpsInforService.getLastInfor();
				if (infor != null) {
					// Only a record with status NOT_FETCHED takes an alarm. FetchCarActivity sets
					// status FETCHED once the car is fetched.
					if (String.valueOf(AppConst.FetchCar.NOT_FETCHED).equals(infor.get("status"))) {
						// Rebuilt from the fields in the same unpadded form the screen shows, so
						// the record stores exactly what the user saw, picker or not.
						alarmDate = mYear + "-" + (mMonth + 1) + "-" + mDay;
						alarmTime = mHour + ":" + mMinute;
						gpsInforService.updateLastInfor(infor.get("id"),
								alarmDate, alarmTime);
						Intent startRecv = new Intent();
						startRecv.setAction(AppConst.Alarm.ALARM_ACTION);
						PendingIntent pendingIntent = PendingIntent
								.getBroadcast(AlarmSetActivity.this, 0,
										startRecv,
										PendingIntent.FLAG_UPDATE_CURRENT);
						AlarmManager alarmManager = (AlarmManager) AlarmSetActivity.this
								.getSystemService(Context.ALARM_SERVICE);
						// Starting from now and overwriting every field down to milliseconds sets
						// the trigger at second 0 of the chosen minute. Example: the screen is
						// opened at 10:30:45 and confirmed with no picks, so the trigger is
						// 10:30:00. That is already past, so AlarmManager fires at once.
						cal.setTimeInMillis(System.currentTimeMillis());
						cal.set(Calendar.YEAR, mYear);
						cal.set(Calendar.MONTH, mMonth);
						cal.set(Calendar.DAY_OF_MONTH, mDay);
						cal.set(Calendar.HOUR_OF_DAY, mHour);
						cal.set(Calendar.MINUTE, mMinute);
						cal.set(Calendar.SECOND, 0);
						cal.set(Calendar.MILLISECOND, 0);
						// The PendingIntent matches any earlier one from this code, so
						// AlarmManager first drops the previous alarm and only the newest reminder
						// stays pending.
						alarmManager.set(AlarmManager.RTC_WAKEUP, cal
								.getTimeInMillis(), pendingIntent);
						Toast.makeText(AlarmSetActivity.this,
								R.string.alarm_ok_successInfor,
								Toast.LENGTH_SHORT).show();
						finish();
					} else {
						// Unlike the no-record case, the screen stays open here after the failure
						// toast.
						Toast.makeText(AlarmSetActivity.this,
								R.string.alarm_ok_failInfor, Toast.LENGTH_SHORT)
								.show();
						break;
					}

				} else {
					// With no record at all, the failure toast shows and the screen closes.
					Toast.makeText(AlarmSetActivity.this,
							R.string.alarm_ok_failInfor, Toast.LENGTH_SHORT)
							.show();
					finish();
					break;
				}
			}
				;
				break;
			case AppConst.Alarm.CANCLE_BUTTON:// 取消提醒
			{
				HashMap<String,String> infor = gpsInforService.getLastInfor();
				if(infor != null && String.valueOf(AppConst.FetchCar.NOT_FETCHED).equals(infor.get("status"))){
					Intent intent = new Intent();
                    intent.setAction(AppConst.Alarm.ALARM_ACTION);
                    // Must equal the scheduling PendingIntent (same action, request code 0, no
                    // extras) for cancel to find the alarm. Cancelling when nothing is scheduled
                    // has no effect.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(AlarmSetActivity.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager)AlarmSetActivity.this.getSystemService(Context.ALARM_SERVICE);
                    alarmManager.cancel(pendingIntent);
                    // A null date and time clear the stored alarm. FetchCarActivity treats that as
                    // no alarm and hides the row.
                    gpsInforService.updateLastInfor(infor.get("id"), null,null);
                   
                    Toast.makeText(AlarmSetActivity.this, R.string.alarm_cancle_successInfor, Toast.LENGTH_SHORT).show(); 
                    finish();
				}else{
					Toast.makeText(AlarmSetActivity.this, R.string.alarm_cancle_failInfor, Toast.LENGTH_SHORT).show(); 
					finish();
				}
			}
				;
				break;

			default:
				break;
			}
		}
	}

	private void initBtn() {
		alarm_dateBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both ids are cases in onCreateDialog. showDialog builds each dialog once
				// and reuses it, so the picker's starting values come from cal only when it is
				// first built.
				showDialog(AppConst.Alarm.DATE_PICKER_DIALOG);
			}

		});
		alarm_timeBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(AppConst.Alarm.TIME_PICKER_DIALOG);
			}
		});
	}

	protected Dialog onCreateDialog(int id) {

		Dialog dialog;
		switch (id) {
		case AppConst.Alarm.DATE_PICKER_DIALOG:
			// monthOfYear is zero-based like Calendar.MONTH, so mMonth goes to cal.set unchanged
			// and only the text adds 1.
			dialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							mYear = year;
							mMonth = monthOfYear;
							mDay = dayOfMonth;
							alarmDate = year + "-" + (monthOfYear + 1) + "-"
									+ dayOfMonth;
							alarm_dateTV.setText(alarmDate);
						}
					}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
							.get(Calendar.DAY_OF_MONTH));
			break;
		case AppConst.Alarm.TIME_PICKER_DIALOG:
			dialog = new TimePickerDialog(this,
					new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							mHour = hourOfDay;
							mMinute = minute;
							alarmTime = hourOfDay + ":" + minute;
							alarm_timeTV.setText(alarmTime);
						}
					}, cal.get(Calendar.HOUR_OF_DAY),
					cal.get(Calendar.MINUTE), true);
			break;
		default:
			// Ids other than the two picker ids fall back to the Activity default.
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;

	}

	

}
