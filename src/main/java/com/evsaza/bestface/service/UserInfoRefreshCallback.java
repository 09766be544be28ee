/*
 * Wraps the caller's callback for fetchUserInfo. On success it rewrites nulls to empty strings,
 * stores the data block as card info through AppUtils, marks the captured user verified and
 * forwards the rewritten JSON. Failures are forwarded unchanged.
 */
package com.evsaza.bestface.service;

import android.content.Context;

import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

final class UserInfoRefreshCallback extends ApiCallback {
	
	final ApiCallback callback;
	final UserProfile2 user;
	UserInfoRefreshCallback(final Context context, ApiCallback callback, UserProfile2 user) {
		super(context);
		this.callback = callback;
		this.user = user;
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		if (callback != null) {
			callback.onFailure(error);
		}
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);	
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(result.toString().replace(
					":null", ":\"\""));	   
			// getJSONObject throws when data is missing, so verified stays false and the caller's
			// callback gets neither onSuccess nor onFailure.
			AppUtils.updateCardInfo(jsonObj.getJSONObject("data").toString());
			if (user != null) {
				user.setVerified(true);
			}
			if (callback != null) {
				callback.onSuccess(jsonObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}    
	
}
