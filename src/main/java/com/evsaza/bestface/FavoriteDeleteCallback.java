/*
 * Handles the result of the delete request started from FavoriteDetailActivity: on success it
 * returns RESULT_OK and closes the screen, on failure it reports the error.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class FavoriteDeleteCallback extends ApiCallback {
	FavoriteDeleteCallback(FavoriteDetailActivity favoriteDetailActivity, Context context) {
		super(context);
		activity=favoriteDetailActivity;
	}

	final FavoriteDetailActivity activity;

	@Override
	public void onSuccess(JSONObject object) {
		super.onSuccess(object);
		// The caller receives RESULT_OK before the activity finishes, and the success toast is
		// still shown after finish.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
		activity.pendingRequest = null;
		activity.showToastResId(R.string.delete_success);
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		// pendingRequest is cleared on both outcomes, not only on success.
		activity.pendingRequest = null;
		// Non-network errors show the server's message, while network errors show the generic
		// request_fail text.
		if (!error.isNetworkError()) {
			activity.showToastText(error.getMessage());
		} else {
			activity.showToastResId(R.string.request_fail);
		}

	}
}
