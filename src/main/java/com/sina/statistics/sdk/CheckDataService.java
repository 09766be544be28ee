/*
 * Scans stored events each time the service is started, on a dedicated HandlerThread. The scan
 * queues one send message per event not flagged as sent, then a final message that stops the
 * service. ServiceHandler consumes all of these on the same thread.
 */
package com.sina.statistics.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.sina.statistics.sdk.event.Event;

import java.util.List;

public class CheckDataService extends Service {

	private HandlerThread handlerThread;

	private Handler handler;

	private static String TAG = "CHECK_DATA_SERVICE";
	
	private Event currentEvent = null;

	@Override
	public void onCreate() {
		super.onCreate();

		// Start commands and messages share this one worker looper, so they are handled in the
		// order they were queued.
		handlerThread = new HandlerThread("myHandlerThread");
		handlerThread.start();
		Looper looper = handlerThread.getLooper();
		handler = new ServiceHandler(this, looper);

		Log.i(TAG, "startService");
	}

	public void onDestroy() {
		Log.i(TAG, "stopservice");
		handlerThread.quit();
	}

	public int onStartCommand(Intent intent, int flags, int startId) {

		handler.post(new CheckDataTask(this));
        return super.onStartCommand(intent, flags, startId);
	}

	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public void checkPendingEvents(){
		EventDao eventDao = new EventDao(getApplicationContext());
		List<Event> events = eventDao.queryEvents();
		Message msg;
		for(Event  event:events){
			currentEvent = event;
			// an event already marked as sent is skipped
			if(event.getHasSended()==1){
				continue;
			}
			msg = new Message();
			msg.obj = event;
			msg.what = 1;
			handler.sendMessage(msg);
		}
		// This is queued after every per-event message, so the stop runs once each send has been
		// launched; the sends are asynchronous and may still be running.
		msg = new Message();
		msg.what = 2;
		handler.sendMessage(msg);
	}
}
