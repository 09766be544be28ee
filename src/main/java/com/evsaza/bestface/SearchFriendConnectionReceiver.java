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
	 * Binds the friend service once the binder pool is connected.
	 */
	@Override
	public void onConnected() {
		activity.bindFriendService();
	}
}
