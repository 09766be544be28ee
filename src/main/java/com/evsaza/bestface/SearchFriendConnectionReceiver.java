package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.service.client.BinderPoolClient;

class SearchFriendConnectionReceiver extends BinderPoolClient.ConnectionReceiver {
	
	final SearchFriendActivity activity;
	
	SearchFriendConnectionReceiver(SearchFriendActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	/**
	 * Forwards the binder-pool connection to the activity's onBinderConnected.
	 */
	@Override
	public void onConnected() {
		activity.onBinderConnected();
	}
}
