package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.model.Feed;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

/**
 * Handles the detail response of SYQDetailActivity: the data object is the post, which replaces
 * detailInfo before the page is bound. A failure leaves the error state, whose tap reloads.
 */
class SYQDetailRequestListener extends ApiCallback {
	final SYQDetailActivity activity;

	SYQDetailRequestListener(SYQDetailActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		JSONObject data = result.optJSONObject("data");
		if (data == null) {
			activity.showLoadingMessageById(R.string.load_failed);
			return;
		}
		activity.detailInfo = new Feed(data);
		activity.hideLoading();
		// bindDetailViews creates the comment panel that bindComments hands to the list.
		activity.bindDetailViews();
		activity.bindComments();
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		activity.showLoadingMessageById(R.string.load_failed);
		activity.showToastText(error.getMessage());
	}
}
