/*
 * Saves the data array of the navigation response as a JSON string in GlobalSettings and gives the
 * same string to the activity's naviView. A response without an array under data is only logged,
 * and a failed request shows the server message.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.model.GlobalSettings;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TodayMessageNaviCallback extends ApiCallback {
	final TodayMessageActivity activity;

	TodayMessageNaviCallback(TodayMessageActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		try {
			JSONArray dm = response.getJSONArray("data");

			String naviJsonString = dm.toString();
			GlobalSettings.saveShualianNaviJSON(naviJsonString);			
			activity.naviView.setData(naviJsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFailure(RequestError e) {
		super.onFailure(e);
		activity.showToastText(e.getMessage());
	}
}
