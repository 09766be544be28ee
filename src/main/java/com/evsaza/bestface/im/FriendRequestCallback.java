package com.evsaza.bestface.im;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

/**
 * Answer of IMProxy's friend query: tells the listener whether the server answered with success.
 * queryUpward is true when the query was sent without the friend's name.
 */
class FriendRequestCallback extends ApiCallback {
	final boolean queryUpward;
	final ResultListener listener;
	final String userName;

	FriendRequestCallback(Context context, boolean queryUpward,
			ResultListener listener, String userName) {
		super(context);
		this.queryUpward = queryUpward;
		this.listener = listener;
		this.userName = userName;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		if (listener != null) {
			listener.onSuccess();
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		if (listener != null) {
			listener.onFailure();
		}
	}
}
