/*
 * Handles the service's worker-thread messages. A message with what 1 carries an Event and
 * launches a SendDataTask for it with the application context; any other value stops the service.
 */
package com.sina.statistics.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sina.statistics.sdk.event.Event;

class ServiceHandler extends Handler{
	
	final CheckDataService service;
	
	ServiceHandler(CheckDataService service,Looper looper){
		super(looper);
		this.service = service;
	}
	
	public void handleMessage(Message message){
		if(message.what == 1){
        	Event event = (Event)message.obj;
        	SendDataTask sendDataTask = new SendDataTask();
        	sendDataTask.setContext(this.service.getApplicationContext());
        	sendDataTask.execute(new Event[]{event});
        }else{
        	service.stopSelf();
        }
	}

}
