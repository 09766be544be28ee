/*
 * Uploads one stored event over HTTP on an AsyncTask, then updates the database. On a 200 response
 * the row is deleted; otherwise its hasSended is written as unsent, so a later scan picks it up
 * again. sendEvent keeps the event id in a field that handleResult reads, so each instance handles
 * a single event.
 */
package com.sina.statistics.sdk;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sina.statistics.sdk.event.Event;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;

public class SendDataTask extends AsyncTask {

	private static String TAG = "SEND_DATA_TASK";
	private int eventId;
	private String uploadUrl;
	private Context context;
	private DeviceInfo deviceInfo;

	public SendDataTask() {
		deviceInfo = DeviceInfo.getInstance(this.context);
		// sendEvent fills the %s placeholder with the device id.
		uploadUrl = "http://collector.example/behavior/write/%s";
	}

	@Override
	protected Object doInBackground(Object... params) {
		return sendEvent((Event[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		Boolean flag = (Boolean) result;
		handleResult(flag);
	}

	public void setContext(Context context) {
		this.context = context;
	}

	protected Boolean sendEvent(Event... params) {
		String sendcontent;
		InputStream in;
		InputStreamReader reder;
		BufferedReader bufferedReader = null;
		HttpURLConnection connection = null;
		String line;
		// Only the first event is sent; the request body is a JSON array holding that one object.
		Event param = params[0];
		this.eventId = param.getId();
		String path = String.format(uploadUrl, deviceInfo.getDeviceId());
		Log.i(TAG, "path:" + path);
		try {
			URL url = new URL(path);
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(param.toJsonObject());
			sendcontent = jsonArray.toString();

			connection = (HttpURLConnection) url
					.openConnection();
			// The 5000 ms limit applies only to establishing the connection.
			connection.setConnectTimeout(5000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("ser-Agent", "Fiddler");
			connection.setRequestProperty("Content-Type", "application/json");
			OutputStream os = connection.getOutputStream();
			os.write(sendcontent.getBytes());
			os.close();
			// For error statuses HttpURLConnection throws from getInputStream, so those responses
			// end in the catch block and return false rather than reaching the else branch.
			int code = connection.getResponseCode();
			in = connection.getInputStream();
			reder = new InputStreamReader(in);
			bufferedReader = new BufferedReader(reder);
			StringBuffer strBuffer = new StringBuffer();
			while ((line = bufferedReader.readLine()) != null) {
				strBuffer.append(line);
			}

			String state = strBuffer.toString();
			Log.i(TAG, "code:" + code);
			Log.i(TAG, "sendcontent:" + sendcontent);
			if (code == 200) {
				Log.i(TAG, "send successfully:" + code);
				Log.i(TAG, "get server data:" + state);
				return true;
			} else {
				Log.i(TAG, "send failed:" + code);
				Log.i(TAG, "get server data:" + state);
				return false;
			}
		} catch (Exception e) {
			Log.i(TAG, "send exception");
			e.printStackTrace();
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		return false;
	}

	/**
	 * Receives the Boolean from doInBackground; context must already be set, because EventDao
	 * needs it.
	 */
	protected void handleResult(Boolean flag) {
		super.onPostExecute(flag);
		EventDao eventDao = new EventDao(context);
		if (flag) {
			eventDao.deleteEvent(this.eventId);
			Log.i(TAG, "delete successfully,id" + this.eventId);
		} else {
			eventDao.updateHasSended(SdkConstants.STATUS_UNSENT, this.eventId);
		}
	}
}
