/*
 * Opens the user card screen for the member name it holds, using the adapter's context. The grid
 * sets it on member avatars outside edit mode.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.usercard.UserCardActivity;

class UserCardClickListener implements View.OnClickListener {
	private final MultiChatMemberAdapter adapter;
	private final String userName;

	UserCardClickListener(MultiChatMemberAdapter multiChatMemberAdapter, String userName) {
		this.adapter = multiChatMemberAdapter;
		this.userName = userName;
	}

	@Override
	public void onClick(View view) {
		UserCardActivity.open(adapter.context, userName, false);
	}
}
