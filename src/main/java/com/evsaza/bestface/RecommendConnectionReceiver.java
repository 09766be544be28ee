package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.service.client.BinderPoolClient;
import com.evsaza.bestface.service.client.FriendClient;

class RecommendConnectionReceiver extends BinderPoolClient.ConnectionReceiver {

	final AddContactsFriendActivity activity;

	RecommendConnectionReceiver(AddContactsFriendActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	/**
	 * When the binder pool connects after onCreate, the friend-recommend account is set as the
	 * current chat user, as onCreate does when it is already connected.
	 */
	@Override
	public void onConnected() {
		FriendClient.setCurrentChatUser(activity,
				XmppChatHelper.toJid("public_account_friends_recommend_message"));
	}
}
