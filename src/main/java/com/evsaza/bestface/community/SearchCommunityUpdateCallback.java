/*
 * Handles the reply to removing a community on the search screen: success drops the item locally
 * and refreshes the list, while failure leaves the list as it is and shows the error message.
 */
package com.evsaza.bestface.community;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.community.model.UserInfo;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class SearchCommunityUpdateCallback extends ApiCallback {

	final SearchCommunityActivity activity;
	final UserInfo item;

	SearchCommunityUpdateCallback(SearchCommunityActivity activity,Context context, UserInfo item) {
		super(context);
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		// Removed locally before notifyDataSetChanged so the adapter no longer draws it.
		activity.removeCommunity(item);
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		activity.showToastText(error.getMessage());
	}

}
