/*
 * Routes the exit-group confirm: position 0 only dismisses, and position 1 picks one of three
 * activity requests.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class ExitGroupDialogListener implements DialogUtils.ButtonClickListener {

	final MultiChatDetailActivity activity;

	ExitGroupDialogListener(MultiChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(Dialog dialog, int position) {
		if (position == 0) {
			dialog.dismiss();
		} else if (position == 1) {
			// A lone member deletes the group; otherwise the owner calls removeAdmin and anyone
			// else removeMember, each getting the dialog to close later.
			if (activity.memberUserNames.size() == 1) {
				activity.deleteGroup(dialog);
			} else {
				if (LPApplicationLike.getUserName().equals(activity.ownerUserName)) {
					activity.removeAdmin(dialog);
				} else {
					activity.removeMember(dialog);
				}
			}
		}
	}

}
