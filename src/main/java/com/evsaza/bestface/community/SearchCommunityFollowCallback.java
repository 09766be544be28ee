/*
 * Handles the reply to a follow toggle on the community search screen: on success it flips the
 * item's enabled flag, stamps the current time when it becomes enabled, refreshes the adapter and
 * sets the screen's result to OK; a failure shows the error.
 */
package com.evsaza.bestface.community;

import android.app.Activity;
import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.community.model.UserInfo;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class SearchCommunityFollowCallback extends ApiCallback {

	final SearchCommunityActivity activity;
	final UserInfo item;

	SearchCommunityFollowCallback(SearchCommunityActivity activity,Context context, UserInfo item) {
		super(context);
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		// The local flag is flipped only after the server succeeds, so a failed request leaves it
		// unchanged.
		item.setEnabled(!item.isEnabled());
		if (item.isEnabled()) {
			long now = System.currentTimeMillis();
			item.setLastLoginTime(now);
			// update the first matching entry in the user's communities as well
			for (UserInfo i : activity.userCommunities) {
				if (i.getRank() == item.getRank()) {
					i.setLastLoginTime(now);
					break;
				}
			}
		}
		activity.adapter.notifyDataSetChanged();
		activity.setResult(Activity.RESULT_OK);
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		activity.showToastText(error.getMessage());
	}

}
