/*
 * Handles the confirm dialog for sending the pending message to one user; unlike
 * ChatForwardConfirmListener, it has no red-envelope case and leaves the chat mode unchanged.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.ChatMessage;
import com.evsaza.bestface.im.ChatMessageSender;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.order.AppUtils;

 class ChatSendConfirmListener implements DialogUtils.ButtonClickListener{
	
	/** 转发目标人userName */
	final String userName;
	
	/** SelectChatActivity */
	final SelectChatActivity activity;
	
	ChatSendConfirmListener(SelectChatActivity activity, String userName) {
		this.activity = activity;
		this.userName = userName;
	}

	@Override
	public void onButtonClick(Dialog dialog, int position ) {
		dialog.dismiss();
		// The dialog is dismissed for any button, but only the confirm button (position 1) sends.
		if(position == 1){
			String toJid = XmppChatHelper.toJid(userName);
			// With gotoOriginalPage set, the message is sent now and returned to the caller as
			// result extras generateMsg and userName; otherwise ChatActivity is started with the
			// JID and the text.
			if(activity.gotoOriginalPage){
				String tempId = AppUtils.generateUniqueId();
				ChatMessage chatMessage = ChatMessageSender.sendMessage(activity.context,
						toJid, activity.pendingMessage, tempId, null, null,
						null, true, false,100L, true);
				Intent intent = new Intent();
				intent.putExtra("generateMsg",chatMessage);
				intent.putExtra("userName",userName);
				activity.setResult(Activity.RESULT_OK,intent);
				activity.finish();
				activity.showToastText("消息已发送");
			}else{
				ChatActivity.start(activity.context, toJid,activity.pendingMessage);
				activity.finish();
			}
		}	
	}
}
