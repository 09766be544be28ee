/*
 * Applies one page response to its BaseListViewActivity. On success it may hide the loading view
 * and clear items, parses each element of data.datas through parseItem, refreshes the adapter and
 * sets the footer. On failure it ends both the refresh and load-more states and lets the activity
 * handle the error before a message is chosen. Both paths update the empty view; success then
 * calls onDataReceived, and failure calls onLoadComplete.
 */
package com.evsaza.bestface.recommendgoods.ui;

import android.content.Context;

import com.evsaza.bestface.R;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;

import org.json.JSONArray;
import org.json.JSONObject;

class ListPageCallback extends ApiCallback {
	final BaseListViewActivity activity;
	/**
	 * Set from requestPage's isFirstPage, so it marks the request that showed the loading view.
	 */
	final boolean showLoading;
	final boolean clearExisting;

	ListPageCallback(BaseListViewActivity activity, Context context,
			boolean showLoading, boolean clearExisting) {
		super(context);
		this.activity = activity;
		this.showLoading = showLoading;
		this.clearExisting = clearExisting;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		if (showLoading) {
			activity.hideLoading();
		}
		if (clearExisting) {
			activity.items.clear();
		}
		JSONObject data = response.optJSONObject("data");
		// A missing data object or datas array is treated as an empty page rather than as an
		// error.
		JSONArray jsonArray = data == null ? null : data.optJSONArray(
				"datas");
		if (jsonArray == null) {
			jsonArray = new JSONArray();
		}
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject object = jsonArray.optJSONObject(i);
			activity.items.add(activity.parseItem(object));
		}
		activity.adapter.notifyDataSetChanged();
		if (clearExisting) {
			activity.listLayout.stopRefreshing();
			// A page shorter than the fixed page size of 20 shows the finish text. For example, 7
			// items ends paging, while exactly 20 keeps load-more.
			if (length < 20) {
				activity.listLayout.showFinishText();
			} else {
				activity.listLayout.showLoadMore();
			}
		} else {
			activity.listLayout.finishLoadMore();
			if (length < 20) {
				activity.listLayout.showFinishText();

			} else {
				activity.listLayout.showLoadMore();
			}
		}
		activity.updateEmptyView();
		activity.onDataReceived();
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		activity.listLayout.finishLoadMore();
		activity.listLayout.setRefreshing(false);
		boolean handled = activity.onRequestError(error, clearExisting);
		if (!handled) {
			// The message depends on the kind of request: a first load uses the loading view,
			// while refresh and load-more each get their own toast.
			if (showLoading) {
				activity.showLoadingMessageById(R.string.load_failed);
			} else if (clearExisting) {
				activity.showToastText(HttpClient.getRefreshErrorMessage(error));
			} else {
				activity.showToastText(HttpClient.getLoadMoreErrorMessage(error));
			}
		} else {
			// Even when the subclass handled the error, the server message is toasted unless it
			// is a network error.
			if (!error.isNetworkError()) {
				activity.showToastText(error.getMessage());
			}
		}
		activity.updateEmptyView();
		activity.onLoadComplete();
	}

}
