package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class GroupMemberDialogListener implements DialogUtils.ButtonClickListener {
	final UpgradeMultiChatDetailActivity activity;
	
	GroupMemberDialogListener(UpgradeMultiChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(Dialog dialog, int type) {
		// Type 0 only closes. For type 1 the dialog stays open and is passed on: a one-member
		// group is deleted (requestDeleteGroup), in larger groups the user leaves (requestDeleteMember).
		if (type == 0) {
			dialog.dismiss();
		} else if (type == 1) {
			if (activity.memberNames.size() == 1) {
				activity.requestDeleteGroup(dialog);
			} else {
				activity.requestDeleteMember(dialog);
			}
		}
	}
}
