package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

/**
 * The add-friend question: the confirm button (index 1) sends the friend request.
 */
class AddFriendDialogListener implements DialogUtils.ButtonClickListener {

	final FriendDetailActivity activity;

	AddFriendDialogListener(FriendDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(Dialog dialog, int index) {
		dialog.dismiss();
		if (index == 1) {
			activity.requestAddFriend();
		}
	}
}
