/*
 * Posts a reminder notification each time this receiver gets a broadcast. Tapping the notification
 * opens FetchCarActivity with clearAlarm set to true, and that screen reads the flag to clear the
 * alarm saved on the latest record.
 */
package com.elrozo.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrozo.R;
import com.elrozo.history.FetchCarActivity;

public class AlarmReceiver extends BroadcastReceiver {
    @Override

    public void onReceive(Context context, Intent intent) {

        // 创建要发出通知的Intent

    	Intent notifyIntent = new Intent();
    	notifyIntent.setClass(context, FetchCarActivity.class);
    	notifyIntent.putExtra("clearAlarm", true);
    	// 创建PendingIntent

    	PendingIntent appIntent =  PendingIntent.getActivity(context, 0,notifyIntent,PendingIntent.FLAG_UPDATE_CURRENT);

    	// 创建Notication，并设置相关参数

    	String tickerText = "取车提醒";
    	Notification myNoti = new Notification(R.drawable.ipark, tickerText,System.currentTimeMillis());
    	// 点击后自动取消通知

    	myNoti.flags=Notification.FLAG_AUTO_CANCEL;
    	// 使用默认的声音、振动和灯光提示

    	myNoti.defaults=Notification.DEFAULT_ALL;
    	myNoti.setLatestEventInfo(context, "爱停车取车提醒", "最近一次停车记录设置的提醒到时了！", appIntent);
    	NotificationManager manager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    	// The id is fixed, so a later reminder replaces one still on screen rather than adding a
    	// second.
    	manager.notify(R.id.baiduMapView, myNoti);


    	}

}
