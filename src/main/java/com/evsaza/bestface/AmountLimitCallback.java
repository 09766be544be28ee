/*
 * Copies the sender's amount sent today and daily limit from the reply's data object onto
 * SendHongBaoActivity. Both are stored after dividing by 100. onFailure adds nothing beyond the
 * base class.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class AmountLimitCallback extends ApiCallback {
	
	final SendHongBaoActivity activity;
	
	AmountLimitCallback(SendHongBaoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {
		super.onSuccess(jsonObject);
		String _jsonObject = jsonObject.toString();
		_jsonObject = ApiCallback.nullsToEmpty(_jsonObject);
		JSONObject json;
		try {
			json = new JSONObject(_jsonObject);
			JSONObject data = json.optJSONObject("data");
			
			long todayAmount = data.optLong("amountToday");
			long limitAmount = data.optLong("limitAmount");
			// The raw values are divided by 100 as doubles. For example, an amountToday of 12345
			// becomes a todaySentAmount of 123.45, and a missing key gives 0.0.
			activity.todaySentAmount = ((double) todayAmount) / 100;
			activity.dailyLimit = ((double) limitAmount) / 100;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
	}
	
}
