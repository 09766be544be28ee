/*
 * Stores one event in the database off the calling thread, then starts the check service that
 * uploads pending events, but only if the insert succeeded.
 */
package com.sina.statistics.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.sina.statistics.sdk.event.Event;

public class WriteDbTask extends AsyncTask {

	private static String TAG = "WRITE_TO_DB_TASK";
	private Context context;
	private String packageName;

	@Override
	protected Object doInBackground(Object... params) {
		return writeEvent((Event[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		Boolean param = (Boolean) result;
		startCheckService(param);
	}

	/**
	 * Must be called before execute: writeEvent and startCheckService both use the context and the
	 * package name read here.
	 */
	public void setContext(Context context) {
		this.context = context;
		this.packageName = this.context.getPackageName();
	}

	protected Boolean writeEvent(Event... params) {
		EventDao eventDao = new EventDao(this.context);
		Event param = params[0];
		// The content is the device JSON built at this moment, and the time is the current Unix
		// time in seconds.
		Boolean succeed = eventDao.insertEvent(param.getConversationId(),
				param.buildContentJson(), param.getTimeStamp());
		if (succeed) {
			Log.i(TAG, "write to db successfully");
			return true;
		} else {
			return false;
		}

	}

	protected void startCheckService(Boolean param) {
		if (param) {
			Intent intent = new Intent();
			intent.setAction("CHECKDATA_SERVICE");
			intent.setPackage(this.packageName);
			this.context.startService(intent);
		}
	}
}
