/*
 * Dialog button handler that always closes the dialog and, only for type 1, removes the group's
 * chat record for the current user, sets AppState.chatRecordCleared and shows a confirmation
 * toast.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.im.ChatRecordManager;
import com.evsaza.bestface.location2.AppState;

class ClearChatConfirmListener implements DialogUtils.ButtonClickListener {
	final UpgradeMultiChatDetailActivity activity;
	
	ClearChatConfirmListener(UpgradeMultiChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(Dialog dialog, int type) {
		dialog.dismiss();
		if(type==1){
			ChatRecordManager.removeChatUser(activity, activity.groupId, LPApplicationLike.getUserName(), false,false);
			AppState.getInstance().chatRecordCleared = true;
			activity.showToastText("聊天记录已清空");
		}
	}
}
