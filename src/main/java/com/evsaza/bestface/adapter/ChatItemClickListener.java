/*
 * Forwards a click to the adapter listener's onItemClick with the ApplyFriendItem captured at
 * construction, and does nothing while that listener is null.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.im.ApplyFriendItem;

class ChatItemClickListener implements View.OnClickListener {
	final NewFriendAdapter presenter;
	final ApplyFriendItem message;

	ChatItemClickListener(NewFriendAdapter presenter, ApplyFriendItem message) {
		this.presenter = presenter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		if (presenter.listener != null) {
			presenter.listener.onItemClick(message);
		}
	}

}
