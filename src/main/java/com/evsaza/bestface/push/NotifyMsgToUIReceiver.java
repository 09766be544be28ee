/*
 * On each broadcast, posts a NotifyRunnable holding this receiver to run 200 ms later on a Handler
 * for the receiving thread.
 */
package com.evsaza.bestface.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * 推送消息外传广播接收器（一般为通知UI刷新）
 * 
 */
public class NotifyMsgToUIReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Handler handler = new Handler();
		handler.postDelayed(new NotifyRunnable(this), 200);
	}

}
