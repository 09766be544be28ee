/*
 * Confirm handler that always dismisses, and on position 1 asks the activity to upgrade its
 * current group, passing true as the flag.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class GroupActionDialogListener implements DialogUtils.ButtonClickListener {

	final MultiChatDetailActivity activity;

	GroupActionDialogListener(MultiChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(Dialog dialog, int position) {
		dialog.dismiss();
		if (position == 1) {
			activity.upgradeGroup(activity.groupId, true);
		}
	}
}
