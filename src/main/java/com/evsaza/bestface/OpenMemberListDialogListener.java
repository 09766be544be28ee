/*
 * Closes the dialog on any button and, for type 1 only, opens the group member list for this
 * group, passing 4 as the last argument.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class OpenMemberListDialogListener implements DialogUtils.ButtonClickListener {
	final UpgradeMultiChatDetailActivity activity;
	
	OpenMemberListDialogListener(UpgradeMultiChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(Dialog dialog, int type) {
		dialog.dismiss();
		if(type==1){
			GroupMemberListActivity.openGroupMemberList(activity, activity.groupId, 4);
		}
	}
}
