/*
 * Handles the confirm dialog for sending performSendMsg to a group: every button dismisses, and
 * position 1 either sends the message at once or opens the chat with it, then closes the screen.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.ChatMessageSender;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.order.AppUtils;

/**
 * Confirms sending performSendMsg to the chosen group.
 */
class ChatOpenDialogListener implements DialogUtils.ButtonClickListener {

	final MultiChatActivity activity;
	final String groupId;

	ChatOpenDialogListener(MultiChatActivity activity, String groupId) {
		this.activity = activity;
		this.groupId = groupId;
	}

	@Override
	public void onButtonClick(Dialog dialog, int position) {
		dialog.dismiss();
		if (position == 1) {
			// When shareMode is 1 it moves to 2 and the message goes out immediately with a fresh
			// unique id; any other mode opens ChatActivity instead.
			if (AppState.getInstance().shareMode == 1) {
				AppState.getInstance().shareMode = 2;
				ChatMessageSender.sendMessage(activity, groupId, activity.performSendMsg, AppUtils.generateUniqueId(), null, null, null, true);
				activity.finish();
			} else {
				ChatActivity.start(activity.context, groupId, activity.performSendMsg);
			}

			activity.finish();
		}
	}

}
