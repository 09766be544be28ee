package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.im.ChatActivity;

/**
 * Button handler for entering a group chat.
 */
class ChatEnterDialogListener implements DialogUtils.ButtonClickListener {

	final MultiChatActivity activity;
	final String groupId;

	ChatEnterDialogListener(MultiChatActivity activity, String groupId) {
		this.activity = activity;
		this.groupId = groupId;
	}

	@Override
	public void onButtonClick(Dialog dialog, int position) {
		dialog.dismiss();

		// Only position 1 opens the chat with performSendMsg and closes this screen. Other buttons
		// just dismiss.
		if (position == 1) {
			ChatActivity.start(activity.context, groupId, activity.performSendMsg);
			activity.finish();
		}
	}
}
