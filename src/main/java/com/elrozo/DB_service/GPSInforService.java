/*
 * Reads and writes parking records in the SQLite table "records", whose schema is created by
 * OpenDBHelper. One instance is shared through getInstance. save inserts a record. Every read
 * returns rows by id descending, so the newest insert comes first. The HashMap-returning reads
 * turn date and time into a single display string and show "今天" when the stored date is the
 * current date. The other methods change the status or alarm columns of one row by id, delete
 * rows, or drop and rebuild the table. Each method stores the handle it opens in the shared db
 * field, which closeDB later closes.
 */
package com.elrozo.DB_service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elrozo.domain.GPSInfor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class GPSInforService {
	/**
	 * Created by the first getInstance call using that caller's context; the context passed to any
	 * later call is ignored.
	 */
	private static GPSInforService instance = null;
	
	private OpenDBHelper dbHelper = null;
	/**
	 * Reassigned by every read and write method, so closeDB closes whichever handle was opened
	 * last.
	 */
	private SQLiteDatabase db = null;
	
	private GPSInforService(Context context){ 
		this.dbHelper = OpenDBHelper.getInstance(context);
	}
	
	public static GPSInforService getInstance(Context context){
		if(instance==null)
			instance = new GPSInforService(context);
		return instance;
	}
	/**
	 * 添加新停车信息记录
	 */
	public long save(GPSInfor gpsInfor){
		// The id is not put, so SQLite's autoincrement assigns it. alarmdate and alarmtime stay
		// null until updateLastInfor sets them.
		this.db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("date", gpsInfor.getDate());
		values.put("time", gpsInfor.getTime());
		values.put("city", gpsInfor.getCity());
		values.put("address", gpsInfor.getAddress());
		values.put("longitude", gpsInfor.getLongitude());
		values.put("latitude", gpsInfor.getLatitude());
		values.put("remark", gpsInfor.getRemark());
		values.put("status", gpsInfor.getCarStatus());
		// Returns the new row id, or -1 if the insert fails.
		return db.insert("records", null, values);
	}
	/**
	 * 获取最新停车信息记录
	 */
	public HashMap<String, String> getLastInfor(){
		// Stays null when the table has no rows.
		HashMap<String, String> map = null;
		Calendar cal = Calendar.getInstance(); 
		// Adding zero days leaves the current moment, so today is the current date in yyyy-MM-dd.
		// The stored date text must use the same format for the equality test to match.
		cal.add(Calendar.DAY_OF_YEAR,0);
		SimpleDateFormat sdf_date = new SimpleDateFormat("yyyy-MM-dd");
		String today = sdf_date.format(cal.getTime());
		db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("records", null, null, null, null, null, "id desc");
		// Only the first row is read, which is the most recent one because of the id desc
		// ordering.
		if(cursor.moveToNext()){
			map = new HashMap<String, String>();
			map.put("id", cursor.getString(cursor.getColumnIndex("id")));
			String date = cursor.getString(cursor.getColumnIndex("date"));
			// Today's records show "今天" padded with spaces, followed by the time. Older records
			// show the stored date, a space, then the time.
			if(date.equals(today))
				map.put("time","    今天   "+cursor.getString(cursor.getColumnIndex("time")));
			else
				map.put("time",date+" "+cursor.getString(cursor.getColumnIndex("time")));
			map.put("city", cursor.getString(cursor.getColumnIndex("city")));
			map.put("address", cursor.getString(cursor.getColumnIndex("address")));
			map.put("longitude", cursor.getString(cursor.getColumnIndex("longitude")));
			map.put("latitude", cursor.getString(cursor.getColumnIndex("latitude")));
			map.put("remark", cursor.getString(cursor.getColumnIndex("remark")));
			map.put("status", cursor.getString(cursor.getColumnIndex("status")));
			
			// Only this read includes the alarm columns; the list methods leave them out.
			map.put("alarmdate", cursor.getString(cursor.getColumnIndex("alarmdate")));
			map.put("alarmtime", cursor.getString(cursor.getColumnIndex("alarmtime")));
		}
		cursor.close();
		return map;
	}

	/**
	 * Maps every row the same way getLastInfor does, newest first, but without the alarm fields.
	 * Returns an empty list when the table is empty.
	 */
	public List<HashMap<String, String>> getInfors4ListView(){
		Calendar cal = Calendar.getInstance(); 
		cal.add(Calendar.DAY_OF_YEAR,0);
		SimpleDateFormat sdf_date = new SimpleDateFormat("yyyy-MM-dd");
		String today = sdf_date.format(cal.getTime());
		
		db = dbHelper.getReadableDatabase();
		List<HashMap<String, String>> infors = new ArrayList<HashMap<String, String>>();
		Cursor cursor = db.query("records", null, null, null, null, null, "id desc");
		while(cursor.moveToNext()){
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", cursor.getString(cursor.getColumnIndex("id")));
			String date = cursor.getString(cursor.getColumnIndex("date"));
			if(date.equals(today))
				map.put("time","    今天   "+cursor.getString(cursor.getColumnIndex("time")));
			else
				map.put("time",date+" "+cursor.getString(cursor.getColumnIndex("time")));
			map.put("city", cursor.getString(cursor.getColumnIndex("city")));
			map.put("address", cursor.getString(cursor.getColumnIndex("address")));
			map.put("longitude", cursor.getString(cursor.getColumnIndex("longitude")));
			map.put("latitude", cursor.getString(cursor.getColumnIndex("latitude")));
			map.put("remark", cursor.getString(cursor.getColumnIndex("remark")));
			map.put("status", cursor.getString(cursor.getColumnIndex("status")));
			infors.add(map);
		}
		cursor.close();
		return infors;
	}
	/**
	 * 根据条件查询记录
	 */
	public List<HashMap<String, String>> getInforsByKeyword(String keyWord){
		List<HashMap<String, String>> infors = new ArrayList<HashMap<String, String>>();
		Calendar cal = Calendar.getInstance(); 
		cal.add(Calendar.DAY_OF_YEAR,0);
		SimpleDateFormat sdf_date = new SimpleDateFormat("yyyy-MM-dd");
		String today = sdf_date.format(cal.getTime());
		
		db = dbHelper.getReadableDatabase();
		// The 1=1 condition has no effect; the keyword filter alone decides which rows match.
		String sql = "SELECT * FROM records WHERE 1=1 and (address like ? or date like ? or time like ?) ORDER BY id desc";
		// The keyword is wrapped in % so it matches anywhere in the text; "road" becomes "%road%".
		// It is bound as a ? parameter, but any % or _ inside it still acts as a LIKE wildcard.
		// The date is matched against the stored yyyy-MM-dd text, not the "今天" label.
		String pattern = "%"+keyWord+"%";
		Cursor cursor = db.rawQuery(sql, new String[]{pattern, pattern, pattern});
		while(cursor.moveToNext()){
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", cursor.getString(cursor.getColumnIndex("id")));
			String date = cursor.getString(cursor.getColumnIndex("date"));
			if(date.equals(today))
				map.put("time","    今天   "+cursor.getString(cursor.getColumnIndex("time")));
			else
				map.put("time",date+" "+cursor.getString(cursor.getColumnIndex("time")));
			map.put("city", cursor.getString(cursor.getColumnIndex("city")));
			map.put("address", cursor.getString(cursor.getColumnIndex("address")));
			map.put("longitude", cursor.getString(cursor.getColumnIndex("longitude")));
			map.put("latitude", cursor.getString(cursor.getColumnIndex("latitude")));
			map.put("remark", cursor.getString(cursor.getColumnIndex("remark")));
			map.put("status", cursor.getString(cursor.getColumnIndex("status")));
			infors.add(map);
		}
		cursor.close();
		return infors;
	}
	
	/**
	 * Returns typed objects with the raw column values. Longitude and latitude are read as doubles
	 * and status as an int, and date and time are not reformatted.
	 */
	public List<GPSInfor> getInfors(){
		db = dbHelper.getReadableDatabase();
		List<GPSInfor> infors = new ArrayList<GPSInfor>();
		Cursor cursor = db.query("records", null, null, null, null, null, "id desc");
		while(cursor.moveToNext()){
			GPSInfor gpsInfor = new GPSInfor();
			gpsInfor.setId(cursor.getInt(cursor.getColumnIndex("id")));
			gpsInfor.setDate(cursor.getString(cursor.getColumnIndex("date")));
			gpsInfor.setTime(cursor.getString(cursor.getColumnIndex("time")));
			gpsInfor.setCity(cursor.getString(cursor.getColumnIndex("city")));
			gpsInfor.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			gpsInfor.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
			gpsInfor.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
			gpsInfor.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
			gpsInfor.setCarStatus(cursor.getInt(cursor.getColumnIndex("status")));
			infors.add(gpsInfor);
		}
		cursor.close();
		return infors;
	}
	/**
	 * Returns the number of rows changed, 0 when no row has this id. Status is passed as text into
	 * an integer column, so SQLite's type affinity stores numeric text as an integer.
	 */
	public int update(String id,String status){
		db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("status", status);
		return db.update("records", values, "id=?", new String[]{id});
	}
	
	/**
	 * Writes the alarm date and time into the row whose id is given, whichever row that is, and
	 * returns the count of updated rows.
	 */
	public int updateLastInfor(String id,String alarmDate,String alarmTime){
		db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("alarmdate", alarmDate);
		values.put("alarmtime", alarmTime);
		return db.update("records", values, "id=?", new String[]{id});
	}
	
	public int delete(String id){
		db = dbHelper.getWritableDatabase();
		// Returns how many rows were removed: 1 for an existing id, 0 otherwise.
		return db.delete("records", "id=?", new String[]{id});
	}
	public void deleteAll() throws Throwable {
		db = dbHelper.getWritableDatabase();
		// The drop must come first, because onCreate issues a plain CREATE TABLE that fails while
		// the table exists. onCreate is called directly because the helper runs it only when the
		// database file is first created.
		this.db.execSQL("DROP TABLE records");
		this.dbHelper.onCreate(this.db);
	}
	
	public void closeDB(){
		if(db!=null)
			db.close();
	}
	
}
