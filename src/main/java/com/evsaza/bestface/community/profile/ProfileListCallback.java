/*
 * Fills the presenter's shared item list from one page of the feed response and reports the
 * server's total row count to the view. Because items is the same list handed to the view in load,
 * the additions here are already what the view holds when onLoadSuccess is called.
 */
package com.evsaza.bestface.community.profile;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class ProfileListCallback extends ApiCallback {
	final ProfilePresenter owner;
	final boolean isRefresh;

	ProfileListCallback(ProfilePresenter owner, Context context,
			boolean isRefresh) {
		super(context);
		this.owner = owner;
		this.isRefresh = isRefresh;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		int total = 0;
		try {
			// Clearing comes first, so a refresh whose response lacks data still leaves the list
			// empty when the failure is reported.
			if (isRefresh) {
				owner.items.clear();
			}
			JSONObject data = response.getJSONObject("data");
			data = new JSONObject(ApiCallback.nullsToEmpty(data));
			total = data.getInt("totalRow");
			JSONArray array = data.getJSONArray("datas");
			for (int i = 0; i < array.length(); i++) {
				JSONObject tmp = array.getJSONObject(i);
				CircleFeed feed = CircleFeed.fromJson(tmp);
				owner.items.add(feed);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Items parsed before a failure stay in the list.
			owner.view.onLoadFailed(e.getMessage());
			return;
		}
		owner.view.onLoadSuccess(total);
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		owner.view.onLoadFailed(error.getMessage());
	}

}
