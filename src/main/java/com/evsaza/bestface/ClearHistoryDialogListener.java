/*
 * Confirm handler for clearing a group's chat history: every button dismisses, and position 1
 * removes the current user's records for the group.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.im.ChatRecordManager;
import com.evsaza.bestface.location2.AppState;

class ClearHistoryDialogListener implements DialogUtils.ButtonClickListener {

	final MultiChatDetailActivity activity;

	ClearHistoryDialogListener(MultiChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(Dialog dialog, int position) {
		dialog.dismiss();
		if (position == 1) {
			ChatRecordManager.removeChatUser(activity, activity.groupId, LPApplicationLike.getUserName(), false, false);
			// The cleared state is recorded in the shared AppState flag before the toast confirms
			// it.
			AppState.getInstance().chatHistoryCleared = true;
			activity.showToastText("聊天记录已清空");
		}
	}

}
