/*
 * Closes the group-missing dialog; only its confirm button (position 1) also deletes the chat for
 * the group id held by the parent GroupInfoCallback3.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.order.ChatSettings;

class GroupNotExistDialogListener implements DialogUtils.ButtonClickListener{
	
	/** 父回调 */
	final GroupInfoCallback3 parentCallback;
	
	GroupNotExistDialogListener(GroupInfoCallback3 parentCallback) {
		this.parentCallback = parentCallback;
	}

	@Override
	public void onButtonClick(Dialog dialog, int position ) {
		if(position == 1){
			ChatSettings.deleteChat(parentCallback.activity,parentCallback.groupId);
		}
		dialog.dismiss();
	}
}
