/*
 * Lists the SMS messages whose body contains a fixed marker phrase, newest first. Tapping one
 * parses its coordinates with AnalyzeSMS and opens ReferenceRouteMap with them as "longitude" and
 * "latitude" extras, or shows an error toast when either coordinate is missing. The messages are
 * queried once in onCreate into smsData, and onResume binds a new adapter to that same list each
 * time it runs.
 */
package com.elrozo.reference;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.elrozo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 推荐点列表页面  <br>
 * 读取爱停车停车助手推荐的短信，通过短信提取推荐点的经纬度信息<br>
 * 在地图上画出推荐路线
 */
public class ReferenceSMSActivity extends Activity {
	
	private Button mBack_Btn = null; //返回Button
	private ListView mListView = null; //短信列表
	private SimpleAdapter adapter = null; //短信列表适配器
	/**
	 * Each entry is a map built in getSMSInfors; the adapter and the click handler both read this
	 * list.
	 */
	private List<HashMap<String, Object>> smsData = null; //短信数据
	
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.reference_sms);
      	
        // 顶部标题栏实现
        mBack_Btn = (Button)findViewById(R.id.top_back_Btn); //返回
        mBack_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ReferenceSMSActivity.this.finish();
			}
		});
        
        mListView = (ListView)findViewById(R.id.reference_sms_ListView); //短信列表
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  //短信列表点击监听
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,long id){
				// The adapter is backed by smsData, so each item is a map built in getSMSInfors
				// and holds a "body" string.
				HashMap<String,Object> smsItem = (HashMap<String,Object>)parent.getItemAtPosition(pos);  //获取点击的short sms
				AnalyzeSMS analyzeSMS = new AnalyzeSMS(smsItem); //解析短信
				Double longitude = analyzeSMS.getLongitude();  // 经度
				Double latitude = analyzeSMS.getLatitude();    // 纬度
				// Both coordinates are needed; if either is missing the route screen is not
				// opened.
				if(longitude == null || latitude == null){
					showToast(R.string.reference_error_Infor); //提示sms解析错误
					return;
				}
				Intent intent = new Intent();
				intent.setClass(ReferenceSMSActivity.this, ReferenceRouteMap.class); //跳转到路线检索页面
				intent.putExtra("longitude", longitude);  
				intent.putExtra("latitude", latitude);
				ReferenceSMSActivity.this.startActivity(intent);
			}
		});
        //获取爱停车停车助手推荐短信
        getSMSInfors(); 
    }	 
    
	/**
	 * 提示信息
	 * @param info 提示信息resource ID
	 */
	private void showToast(int info) {  
		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();  
	}
    
    /**
     * 获取爱停车停车助手推荐sms，存入smsData
     */
    private void getSMSInfors(){   	
        // 得到手机SMS数据，contentProvider的查询条件 
        smsData = new ArrayList<HashMap<String, Object>>(); 
    	// This URI covers messages from all SMS folders, not just the inbox.
    	final String SMS_URI_ALL   = "content://sms"; 
       
        // 取得全部短信  
        String[] projection = new String[] { "_id", "address", "date", "body" };
        //短信过滤体现在body like
        String selection = "body like ?"; 
        // The % wildcards let the marker phrase appear anywhere in the body, and it is passed as
        // an argument for the ? placeholder.
        String[] selectionArgs = new String[]{"%爱停车停车助手%"};
        String sortOrder = "date desc";
        
        Uri uri = Uri.parse(SMS_URI_ALL);   
        // managedQuery ties the cursor's lifecycle to this activity.
        Cursor cursor = managedQuery(uri, projection, selection, selectionArgs, sortOrder);
        while (cursor.moveToNext()) { 
        	HashMap<String, Object> sms = new HashMap<String, Object>();
        	
        	// "address" and "body" are shown in the list, and "body" is what AnalyzeSMS parses.
        	sms.put("_id",cursor.getInt(cursor.getColumnIndex("_id")));
        	sms.put("address", cursor.getString(cursor.getColumnIndex("address")));
        	sms.put("date", cursor.getLong(cursor.getColumnIndex("date")));
        	sms.put("body",cursor.getString(cursor.getColumnIndex("body")));
        	
        	smsData.add(sms);
        }         
    }
    
    
	@Override
	protected void onResume() {
    	super.onResume();
		//短信数据展示在ListView中
        adapter = new SimpleAdapter(this,smsData, R.layout.sms_item   
                , new String[] { "address", "body" }   
                , new int[] { R.id.reference_phonenum_TV, R.id.reference_smsBody_TV }      
                );      
		mListView.setAdapter(adapter);
	}  
}
