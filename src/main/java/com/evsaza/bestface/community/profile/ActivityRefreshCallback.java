/*
 * Handles the response to a pull-to-refresh request for MyCommunityActivity. On success it
 * rebuilds homePageInfo from the response's data object and redraws the views. On failure it
 * toasts the error message. The refresh spinner is stopped on the success path, on a JSON parse
 * error and on the failure path.
 */
package com.evsaza.bestface.community.profile;

import android.content.Context;

import com.evsaza.bestface.community.model.CommunityDetail;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

class ActivityRefreshCallback extends ApiCallback {

	final MyCommunityActivity activity;
	
	ActivityRefreshCallback(MyCommunityActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(JSONObject json) {
		super.onSuccess(json);
		try {
			JSONObject data = json.getJSONObject("data");
			// The data object is serialised, passed through nullsToEmpty and parsed again, so
			// CommunityDetail.fromJson reads the processed text, not the original object.
			String backgroundImage = data.toString();
        	backgroundImage = ApiCallback.nullsToEmpty(backgroundImage);
			JSONObject dataObj = new JSONObject(backgroundImage);
			activity.homePageInfo = CommunityDetail.fromJson(dataObj);
			activity.refreshViews();
			activity.refreshLayout.setRefreshing(false);
		} catch (JSONException e) {
			e.printStackTrace();
			activity.refreshLayout.setRefreshing(false);
		}
	}
	
	@Override
	public void onFailure(RequestError e) {
		super.onFailure(e);
		activity.showToastText(e.getMessage());
		activity.refreshLayout.setRefreshing(false);
	}
	
}
