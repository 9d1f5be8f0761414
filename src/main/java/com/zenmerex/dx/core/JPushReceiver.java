/*
 * Turns an opened push notification into a launch of the main activity carrying the parsed
 * message.
 */
package com.zenmerex.dx.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.zenmerex.dx.home.A_MainActivity;

/**
 * 极光推送：用户点开通知后，附加字段（t 类型、i 目标id）组成 E_PushMsg，由主页面打开目标
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			E_PushMsg pushMsg = new Gson().fromJson(intent.getStringExtra(JPushInterface.EXTRA_EXTRA), E_PushMsg.class);
			Intent main = new Intent(context, A_MainActivity.class);
			main.putExtra("pushmsg", pushMsg);
			// NEW_TASK is required when starting an activity from a receiver; CLEAR_TOP brings an
			// existing main activity forward, finishing those above it.
			main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(main);
		}
	}
}
