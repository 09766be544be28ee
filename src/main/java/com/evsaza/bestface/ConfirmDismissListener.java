/*
 * Dialog button handler for the member list screen that dismisses the dialog only for button index
 * 1; other indexes are ignored here.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class ConfirmDismissListener implements DialogUtils.ButtonClickListener {
	
	final GroupMemberListActivity activity;

	ConfirmDismissListener(GroupMemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(Dialog dialog, int which) {
		if (which == 1) {
			dialog.dismiss();
		}
	}
}
