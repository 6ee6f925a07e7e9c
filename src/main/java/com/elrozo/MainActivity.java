/*
 * Home screen of the parking app. Each of its four buttons is wired, through open, to start one
 * screen: parking, fetching the car, the history list or recommended spots. The options menu adds
 * help and about items. Help builds a new dialog from the help layout every time it is chosen.
 * About goes through the activity's managed-dialog path, where onCreateDialog builds it. The
 * public static fields outlive any single instance of this activity and stay in the process until
 * something resets them.
 */
package com.elrozo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.elrozo.history.FetchCarActivity;
import com.elrozo.history.HistoryMainActivity;
import com.elrozo.location.LocationMainActivity;
import com.elrozo.reference.ReferenceSMSActivity;

/**
 * 主页面：停车、取车、停车记录、推荐车位四个入口，菜单中有帮助和关于
 */
public class MainActivity extends Activity {

	public static int mFresh = 0;				//收到的定位次数
	public static int mOrigin = 0;				//打开地图时的定位次数
	public static Location mLocation = null;	//最近一次定位

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// setContentView must run before this, or findViewById would find no button.
		open(R.id.parking_Btn, LocationMainActivity.class);
		open(R.id.fetchCar_Btn, FetchCarActivity.class);
		open(R.id.history_Btn, HistoryMainActivity.class);
		open(R.id.reference_Btn, ReferenceSMSActivity.class);
	}

	//按钮点击后打开对应页面
	private void open(int buttonId, final Class<?> screen) {
		// The screen parameter is final so the anonymous listener can capture it; every button
		// gets its own listener bound to its own target class.
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, screen));
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The ids from AppConst are what onOptionsItemSelected switches on; order 0 and 1 puts
		// help before about.
		menu.add(0, AppConst.Main.HELP_OPTION, 0, R.string.help_option);
		menu.add(0, AppConst.Main.ABOUT_OPTION, 1, R.string.about_option);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case AppConst.Main.HELP_OPTION:
				// The OK button has no listener, so it only dismisses.
				new AlertDialog.Builder(this).setTitle(R.string.help_option)
					.setView(getLayoutInflater().inflate(R.layout.help, null))
					.setPositiveButton(R.string.ok_Btn, null).show();
				return true;
			case AppConst.Main.ABOUT_OPTION:
				// With a managed dialog, the first call makes onCreateDialog build it, and the
				// activity shows that same instance on later calls.
				showDialog(AppConst.Main.ABOUT_DIALOG);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == AppConst.Main.ABOUT_DIALOG) {
			return new AlertDialog.Builder(this).setTitle(R.string.app_name)
				.setMessage(R.string.version)
				.setPositiveButton(R.string.ok_Btn, null).create();
		}
		// Any other id gets the default, which builds no dialog.
		return super.onCreateDialog(id);
	}
}
