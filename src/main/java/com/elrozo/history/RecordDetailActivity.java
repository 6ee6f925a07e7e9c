/*
 * Shows one record passed in by HistoryMainActivity as a serialized HashMap under "reccordDetail",
 * filling five text views from its time, address, longitude, latitude and remark keys. A two-item
 * bottom menu either builds a text message from those fields and hands it to an SMS composer, or,
 * after a confirmation dialog, deletes the record by its "id" key through GPSInforService. A
 * successful delete closes this screen, and HistoryMainActivity re-queries its list in onResume.
 */
package com.elrozo.history;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecordDetailActivity extends Activity {

	private TextView time_TextView = null;
	private TextView address_TextView = null;
	private TextView longitude_TV = null;
	private TextView latitude_TV = null;
	private TextView remark_TextView = null;
	
	private GPSInforService gpsInforService = null;
	/**
	 * The record being shown; onCreate reads it straight from the intent extra, and both the share
	 * and delete actions use it afterwards.
	 */
	private HashMap<String,String> map = null;
	private Button mBack_Btn = null;
	private GridView mBottomMenu = null;
	private String[] mBottomMenuItemName = {"分享","删除"};
	private int[] mBottomMenuItemImage = {R.drawable.share_option,R.drawable.delete_option};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_detail);	
		// The raw cast is unchecked; the sender stores a HashMap<String,String>, so the values are
		// read back as strings.
		map = (HashMap)getIntent().getSerializableExtra("reccordDetail");
		time_TextView = (TextView)findViewById(R.id.time_TextView);
		address_TextView = (TextView)findViewById(R.id.address_TextView);
		longitude_TV = (TextView)findViewById(R.id.longitude_TV);
		latitude_TV = (TextView)findViewById(R.id.latitude_TV);
		remark_TextView = (TextView)findViewById(R.id.remark_TextView);
		
		time_TextView.setText(map.get("time"));
		address_TextView.setText(map.get("address"));
		longitude_TV.setText(map.get("longitude"));
		latitude_TV.setText(map.get("latitude"));
		remark_TextView.setText(map.get("remark"));
		
		mBack_Btn = (Button)findViewById(R.id.top_back_Btn);
		mBack_Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RecordDetailActivity.this.finish();
			}
		});
		
		loadBottomMenu();
		
	}
	
	/**
	 * 加载底部菜单
	 */
	private void loadBottomMenu(){
		if(mBottomMenu == null){
			mBottomMenu = (GridView)findViewById(R.id.record_buttom_menu);
			mBottomMenu.setAdapter(getBottomMenuAdapter());
			mBottomMenu.setOnItemClickListener(new BottomButtonItemListener());
		}
	}
	
	/**
	 * 获取底部菜单的适配器
	 */
	private SimpleAdapter getBottomMenuAdapter(){
		List<HashMap<String,Object>> data = new ArrayList<HashMap<String,Object>>();
		HashMap<String,Object> item = null;
		// Fixed at two cells, matching the length of both menu arrays.
		for(int i = 0;i < 2;i++){
			item = new HashMap<String,Object>();
			item.put("bottom_button_item_image", mBottomMenuItemImage[i]);
			item.put("bottom_button_item_text", mBottomMenuItemName[i]);
			data.add(item);
		}
		SimpleAdapter adapter = new SimpleAdapter(RecordDetailActivity.this,data,R.layout.bottom_button_item,
				new String[]{"bottom_button_item_image","bottom_button_item_text"},
				new int[]{R.id.bottom_button_item_image,R.id.bottom_button_item_text});
		return adapter;
	}
	
	/**
	 * 底部按钮listener
	 */
	private class BottomButtonItemListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Cases fire only when the AppConst values equal the positions of "分享" and "删除" in
			// mBottomMenuItemName.
			switch(position){
				case AppConst.History.SHARE_OPTION:
					// Fields are concatenated in order, so a key missing from the map appears as
					// the text "null"; the coordinates end up as "(longitude,latitude)".
					StringBuffer sms_body = new StringBuffer();
					sms_body.append("你好，在" + map.get("time"));
					sms_body.append("的时候我把车停在了");
					sms_body.append(map.get("address") + "，经纬定位坐标为(");
					sms_body.append(map.get("longitude") + ",");
					sms_body.append(map.get("latitude") + ")");
					sms_body.append("【爱停车停车助手】");
					// An "smsto:" URI with no number leaves the recipient for the user to choose,
					// and the "sms_body" extra pre-fills the message text.
					Uri uri = Uri.parse("smsto:");  
			        Intent it = new Intent(Intent.ACTION_SENDTO, uri);  
			        it.putExtra("sms_body", sms_body.toString());
			        startActivity(it);
					break;
				case AppConst.History.DELETE_OPTION:
					 new AlertDialog.Builder(RecordDetailActivity.this)
					.setTitle(R.string.delete_confirm)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton(R.string.ok_Btn, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							DeleteRecord();
						}
					})
					.setNegativeButton(R.string.cancle_Btn, new DialogInterface.OnClickListener() {
						// Cancel does nothing beyond dismissing the dialog.
						public void onClick(DialogInterface dialog, int which) {
							
						}
					}).show();
					break;
				default:break;
			}
		}
	}

	private void DeleteRecord(){
		// The service is fetched on each delete and is not closed here.
		gpsInforService = GPSInforService.getInstance(RecordDetailActivity.this);
		if(map != null){
			// The record is deleted by its "id" value; a result of 0 shows the failure toast and
			// keeps the screen open, and any other result shows success and closes it.
			int result = gpsInforService.delete(map.get("id"));
			if(result == 0){
				Toast.makeText(RecordDetailActivity.this, R.string.delete_fail_infor, Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(RecordDetailActivity.this, R.string.delete_success_infor, Toast.LENGTH_SHORT).show();			
				RecordDetailActivity.this.finish();
			}
		}
	}
	
}
