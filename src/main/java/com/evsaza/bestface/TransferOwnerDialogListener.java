/*
 * Confirmation dialog handler for transferring ownership. Button 0 dismisses the dialog, and
 * button 1 passes the member and the still-open dialog to transferOwner.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.fetcher.FriendInfo;

class TransferOwnerDialogListener implements DialogUtils.ButtonClickListener {
	
	final GroupMemberListActivity activity;
	final FriendInfo info;

	TransferOwnerDialogListener(GroupMemberListActivity activity, FriendInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onButtonClick(Dialog dialog, int which) {
		if (which == 0) {
			dialog.dismiss();
		} else if (which == 1) {
			activity.transferOwner(info, dialog);
		}
	}
}
