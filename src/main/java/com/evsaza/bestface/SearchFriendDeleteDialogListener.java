/*
 * Handles the delete-friend confirmation dialog. It always dismisses the dialog, and only button
 * index 1 shows a loading dialog and asks FriendManager to delete the friend account, with the
 * activity passed again as the last argument.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.order.FriendManager;

class SearchFriendDeleteDialogListener implements DialogUtils.ButtonClickListener {

	final SearchFriendActivity activity;
	final String friendAccount;

	SearchFriendDeleteDialogListener(SearchFriendActivity activity,
			String friendAccount) {
		this.activity = activity;
		this.friendAccount = friendAccount;
	}

	@Override
	public void onButtonClick(Dialog dialog, int buttonIndex) {
		dialog.dismiss();
		if (buttonIndex == 1) {
			LoadingDialog.show(activity, null, null);
			FriendManager.deleteFriend(activity, friendAccount,
					activity);
		}
	}

}
