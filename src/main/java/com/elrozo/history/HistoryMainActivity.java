/*
 * Lists the records returned by GPSInforService in a ListView, showing time and address per row,
 * and opens RecordDetailActivity for a tapped row. A two-item bottom GridView menu toggles a
 * keyword search bar or, after confirmation, deletes every record. onResume fetches the service
 * lazily and re-queries the list each time the screen returns to the foreground, so changes made
 * on the detail screen show up on return. The search watcher swaps the ListView's adapter on each
 * keystroke, while the adapter field keeps the full list for when the box is emptied. onDestroy
 * closes the database through the same service.
 */
package com.elrozo.history;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.elrozo.AppConst;
import com.elrozo.DB_service.GPSInforService;
import com.elrozo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryMainActivity extends Activity {

	private ListView mListView = null;
	private SimpleAdapter adapter = null;
	/**
	 * Rows from getInfors4ListView, one map per record; the list adapters read its "time" and
	 * "address" keys, and the detail screen reads further keys from the same map.
	 */
	private List<HashMap<String , String>> mRecordsData = null;
	private GPSInforService gpsInforService = null;
	private LinearLayout mSearchLayout = null;
	private EditText mSearch_ET = null;
	private Button mBack_Btn = null;
	private GridView mBottomMenu = null;
	/**
	 * A label and the icon at the same index form one menu cell; getBottomMenuAdapter reads
	 * indices 0 and 1, so both arrays need at least two entries.
	 */
	private String[] mBottomMenuItemName = {"搜索记录","全部删除"};
	private int[] mBottomMenuItemImage = {R.drawable.search_option,R.drawable.delete_all_option};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);
		mListView = (ListView)findViewById(R.id.history_ListView);
		mSearchLayout = (LinearLayout)findViewById(R.id.searchLayout);
		mSearch_ET = (EditText)findViewById(R.id.search_ET);
		mBack_Btn = (Button)findViewById(R.id.top_back_Btn);
		
		mBack_Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HistoryMainActivity.this.finish();
			}
		});
		
		// The row's map is passed whole as a Serializable extra under "reccordDetail";
		// RecordDetailActivity reads that exact key, so the spelling must match on both sides.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//把这条记录的信息作为HashMap传给下一个页面，用于详细信息的展示
				@SuppressWarnings("unchecked")
				HashMap<String,String> map = (HashMap<String, String>) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.putExtra("reccordDetail", map);
				intent.setClass(HistoryMainActivity.this, RecordDetailActivity.class);
				startActivity(intent);
			}
		});
		loadBottomMenu();  //加载底部按钮菜单
	}
	
	/**
	 * 加载底部菜单
	 */
	private void loadBottomMenu(){
		// The null check makes repeated calls a no-op, so the grid is bound and its listener
		// attached only once.
		if(mBottomMenu == null){
			mBottomMenu = (GridView)findViewById(R.id.history_buttom_menu);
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
		// The bound of 2 is fixed and must match the length of both menu arrays.
		for(int i = 0;i < 2;i++){
			item = new HashMap<String,Object>();
			item.put("bottom_button_item_image", mBottomMenuItemImage[i]);
			item.put("bottom_button_item_text", mBottomMenuItemName[i]);
			data.add(item);
		}
		// The key array and the id array pair by position: the image key fills the image view with
		// the drawable id, and the text key fills the text view.
		SimpleAdapter adapter = new SimpleAdapter(HistoryMainActivity.this,data,R.layout.bottom_button_item,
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
			// A case fires only when its AppConst value equals the clicked position, so the
			// constants must follow the order of mBottomMenuItemName.
			switch(position){
				case AppConst.History.SEARCH_OPTION:
					// Showing the bar also wires the keyword watcher; hiding it only changes
					// visibility, so the list keeps whatever filter was last applied.
					if(mSearchLayout.getVisibility() == View.GONE){
						mSearchLayout.setVisibility(View.VISIBLE);
						startSearchDB();
					}else{
						mSearchLayout.setVisibility(View.GONE);
					}
					break;
				case AppConst.History.DELETE_ALL_OPTION:
					new AlertDialog.Builder(HistoryMainActivity.this)
					.setTitle(R.string.delete_confirm)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton(R.string.ok_Btn, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							DeleteDBAll();
						}
					})
					.setNegativeButton(R.string.cancle_Btn, new DialogInterface.OnClickListener() {
						// The empty listener means Cancel just dismisses the dialog without
						// touching the database.
						public void onClick(DialogInterface dialog, int which) {
							
						}
					}).show();
					break;
				default:break;
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The service is fetched once and reused by search, delete-all and onDestroy.
		if(gpsInforService == null){
			gpsInforService = GPSInforService.getInstance(HistoryMainActivity.this);
		}
		//从数据库中获得信息，并展示
	    mRecordsData = gpsInforService.getInfors4ListView();
		adapter = new SimpleAdapter(HistoryMainActivity.this, mRecordsData, R.layout.record_item, 
				new String[]{"time","address"}, 
				new int[]{R.id.time_TextView,R.id.address_TextView});
		mListView.setAdapter(adapter);
	}
	
	/**
	 * 历史记录的搜索
	 */
	private void startSearchDB(){
		mSearch_ET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence keyWord, int start,
					int before, int count) {
				// An empty keyword skips the query, restores the full-list adapter built in the
				// last onResume and resets the title to the app name.
				if(keyWord.length() == 0){
					//在没有输入时，显示全部的记录
					mListView.setAdapter(adapter);
					setTitle(R.string.app_name);
					return;
				}
				//根据关键字查询数据，并更新ListView
				List<HashMap<String,String>> infors = gpsInforService.getInforsByKeyword(keyWord.toString());
				SimpleAdapter searchAdapter = new SimpleAdapter(HistoryMainActivity.this, infors, R.layout.record_item, 
						new String[]{"time","address"}, 
						new int[]{R.id.time_TextView,R.id.address_TextView});
				mListView.setAdapter(searchAdapter);
				if(infors.size() == 0){
					setTitle(R.string.search_empty);
				}else{
					setTitle("共查到 " + infors.size() + " 条记录");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
	
	/**
	 * 删除所有信息
	 */
	private void DeleteDBAll(){
		// The same lazy fetch as onResume, so delete-all works even if the field is still null.
		if(gpsInforService == null){
			gpsInforService = GPSInforService.getInstance(HistoryMainActivity.this);
		}
		// Any Throwable from deleteAll shows the failure toast and keeps the screen open; only a
		// normal return shows success and closes the screen.
		try{
			gpsInforService.deleteAll();
		}catch(Throwable e){
			Toast.makeText(HistoryMainActivity.this, R.string.delete_fail_infor, Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(HistoryMainActivity.this, R.string.delete_success_infor, Toast.LENGTH_SHORT).show();
		//删除所有之后，直接关回主页面
		HistoryMainActivity.this.finish();
	}
	
	@Override
	protected void onDestroy() {
		//历史页面结束之后，将数据库关掉
		gpsInforService.closeDB();
		super.onDestroy();
	}
	
	
}
