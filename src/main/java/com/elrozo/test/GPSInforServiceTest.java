/*
 * Runs Android instrumentation tests against a service obtained through a context-keyed
 * getInstance call, each test calling one operation without assertions and reporting only through
 * log lines tagged with TAG. Update and delete pass fixed string keys, so what they change depends
 * on records already stored, such as those written by testSave.
 */
package com.elrozo.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.elrozo.DB_service.GPSInforService;
import com.elrozo.domain.GPSInfor;

import java.util.HashMap;
import java.util.List;

public class GPSInforServiceTest extends AndroidTestCase {
	private static final String TAG = "GPSInforServiceTest";
	
	/**
	 * Three sample records, each built from a name and two numeric values; testSave stores them in
	 * this order.
	 */
	GPSInfor infor1 = new GPSInfor("北京长安街天安门",116.89,36.88);
	GPSInfor infor2 = new GPSInfor("天津",56.5,67.5);
	GPSInfor infor3 = new GPSInfor("上海",2.8,19.45);

	public void testSave() throws Throwable {
		GPSInforService service = GPSInforService.getInstance(getContext());
		service.save(infor1);
		service.save(infor2);
		service.save(infor3);
	}

	public void testUpdate() throws Throwable {
		GPSInforService service = GPSInforService.getInstance(getContext());
		service.update("1",String.valueOf(1));
	}

	public void testDelete() throws Throwable {
		GPSInforService service = GPSInforService.getInstance(getContext());
		service.delete("2");
	}

	public void testDeleteAll() throws Throwable {
		GPSInforService service = GPSInforService.getInstance(getContext());
		service.deleteAll();
	}

	public void testGetInfors() throws Throwable {
		GPSInforService service = GPSInforService.getInstance(getContext());
		List<GPSInfor> list = service.getInfors();
		for(GPSInfor infor : list){
			Log.i(TAG,infor.toString());
		}
	}

	public void testGetLastInfor() throws Throwable {
		GPSInforService service = GPSInforService.getInstance(getContext());
		// The map's "status" entry is cast to String, so it must hold a String here.
		Log.i(TAG,(String) service.getLastInfor().get("status"));
	}

	public void testGetInfors4ListView() throws Throwable {
		GPSInforService service = GPSInforService.getInstance(getContext());
		List<HashMap<String, String>> list = service.getInfors4ListView();
		// Each row map is read only through its "time" key.
		for(HashMap<String, String> map : list){
			Log.i(TAG,map.get("time"));
		}
	}
}
