/*
 * Opens the single database file that holds the parking records, through one shared helper
 * instance. onCreate defines the records table that GPSInforService queries and that its deleteAll
 * rebuilds. onUpgrade discards every stored record and recreates the table empty.
 */
package com.elrozo.DB_service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OpenDBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "parking_history_records.db"; 
	/**
	 * The version passed to the superclass; onUpgrade runs only when this exceeds the version
	 * stored in the file.
	 */
	private static int db_version = 1;   
	 
	private static OpenDBHelper instance = null; 
	
	private OpenDBHelper(Context context) {
		super(context, DB_NAME, null, db_version);
	}
	public static OpenDBHelper getInstance(Context context){
		if(instance==null)
			instance = new OpenDBHelper(context);
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase  db) {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE records(");
		sb.append("id integer primary key autoincrement,");
		sb.append("date text,");
		sb.append("time text,");
		sb.append("city text,");
		sb.append("address text,");
		sb.append("longitude real,");
		sb.append("latitude real,");
		sb.append("remark text,");
		sb.append("status integer,");
		sb.append("alarmdate text,");
		sb.append("alarmtime text)");
		db.execSQL(sb.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// "if exists" lets the drop succeed even when the table is missing, so the onCreate that
		// follows always starts from no table.
		db.execSQL("DROP TABLE if exists records");
		// Changes only the static field; the already-constructed singleton keeps the version it
		// was given.
		db_version = newVersion;
		onCreate(db);
	}
	
}
