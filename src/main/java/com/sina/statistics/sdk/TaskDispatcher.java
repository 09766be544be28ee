/*
 * Lazily created single entry point for reporting events. Each report method builds the event for
 * its type code and hands it to a WriteDbTask, which stores it in the background and starts the
 * check service if the insert succeeded.
 */
package com.sina.statistics.sdk;

import android.content.Context;

import com.sina.statistics.sdk.event.FirstTypeEvent;
import com.sina.statistics.sdk.event.SecondTypeEvent;
import com.sina.statistics.sdk.event.Event;

public class TaskDispatcher {

	private static TaskDispatcher instance = null;

	private TaskDispatcher() {

	}

	public static TaskDispatcher getInstance() {
		if (instance == null) {
			instance = new TaskDispatcher();
		}
		return instance;
	}

	public void reportFirstType(Context context) {
		FirstTypeEvent event = new FirstTypeEvent(context);
		WriteDbTask writeDbTask = new WriteDbTask();
		writeDbTask.setContext(context);
		writeDbTask.execute(new Event[]{event});

	}

	public void reportSecondType(Context context) {
		SecondTypeEvent event = new SecondTypeEvent(context);
		WriteDbTask writeDbTask = new WriteDbTask();
		writeDbTask.setContext(context);
		writeDbTask.execute(new Event[]{event});
	}
}
