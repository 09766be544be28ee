/*
 * Stores the Token, TermCode and serial values from the reply's data object on the activity. A
 * failed request shows its message as a toast.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class TokenCallback3 extends ApiCallback {
	final SendHongBaoActivity activity;
	
	TokenCallback3(SendHongBaoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(JSONObject jsonObject) {
		super.onSuccess(jsonObject);
		String _jsonObject = jsonObject.toString();
		_jsonObject = ApiCallback.nullsToEmpty(_jsonObject); // every null value becomes an empty string
		try {
			JSONObject json = new JSONObject(_jsonObject);
			// A missing data object throws inside the try and is only logged, so the activity's
			// earlier values stay as they were.
			JSONObject data = json.optJSONObject("data");
			// The keys are case-sensitive: Token and TermCode start with capitals, and serial does
			// not.
			activity.token = data.optString("Token");
			activity.termCode = data.optString("TermCode");
			activity.serial = data.optString("serial");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		activity.showToastText(error.getMessage());
	}
}
