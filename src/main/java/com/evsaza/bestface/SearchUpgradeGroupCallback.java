/*
 * Passes a group-search reply to the activity's parser together with the refresh flag. On failure
 * it hides loading, stops both the load-more and refresh indicators and updates the empty state,
 * so the list does not stay busy.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class SearchUpgradeGroupCallback extends ApiCallback {
	final SearchUpgradeGroupActivity activity;
	final boolean isRefresh;
	
	SearchUpgradeGroupCallback(SearchUpgradeGroupActivity activity, Context context, boolean isRefresh) {
		super(context);
		this.activity = activity;
		this.isRefresh = isRefresh;
	}

	@Override
	public void onSuccess(JSONObject data) {
		super.onSuccess(data);
		activity.parseGroups(isRefresh, data);
	}
	
	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		activity.hideLoading();
		activity.listLayout.finishLoadMore();
		activity.listLayout.setRefreshing(false);
		activity.updateEmptyState();
	}
}
