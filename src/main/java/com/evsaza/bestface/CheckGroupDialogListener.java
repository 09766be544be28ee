/*
 * Button handler for the notice GroupCheckHandler shows when a group is unusable: every button
 * dismisses, and position 1 deletes the local chat for that group.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.order.ChatSettings;

class CheckGroupDialogListener implements DialogUtils.ButtonClickListener {

	final GroupCheckHandler parent;

	CheckGroupDialogListener(GroupCheckHandler parent) {
		this.parent = parent;
	}

	@Override
	public void onButtonClick(Dialog dialog, int position) {
		dialog.dismiss();
		if (position == 1) {
			ChatSettings.deleteChat(parent.activity, parent.groupId);
		}
	}
}
