/*
 * Opens the community profile of a message's sender when the avatar is tapped, using the adapter's
 * context and the sender's numeric user id converted to a string.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.community.profile.CommunityProfileActivity;
import com.evsaza.bestface.push.model.BusinessCircleMessage;

class AvatarClickHandler implements View.OnClickListener {

	AvatarClickHandler(BusinessCircleAdapter adapter, BusinessCircleMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		CommunityProfileActivity.launch(adapter.context, String.valueOf(message.getSenderUserId()));

	}

	final BusinessCircleAdapter adapter;
	final BusinessCircleMessage message;

};
