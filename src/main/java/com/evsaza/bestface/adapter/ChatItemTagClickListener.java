/*
 * On click, reads the ApplyFriendItem from the clicked view's tag and passes it to onAcceptClick,
 * but only when the adapter's listener is a FriendActionListener; otherwise the click is ignored.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.im.ApplyFriendItem;

class ChatItemTagClickListener implements View.OnClickListener {
	final NewFriendAdapter presenter;

	ChatItemTagClickListener(NewFriendAdapter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {
		if (presenter.listener != null && presenter.listener instanceof NewFriendAdapter.FriendActionListener) {
			ApplyFriendItem message = (ApplyFriendItem) v.getTag();
			((NewFriendAdapter.FriendActionListener) presenter.listener).onAcceptClick(message);
		}
	}
}
