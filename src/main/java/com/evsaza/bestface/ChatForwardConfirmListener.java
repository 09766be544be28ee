/*
 * Handles the confirm dialog for forwarding the pending message to one user in the chat picker.
 * The dialog is closed for every button, but only the confirm button (position 1) acts. A
 * red-envelope link goes to resendRedEnvelope. Any other message is either sent at once and
 * returned as the activity result, or opened in ChatActivity for the target JID.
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
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.order.AppUtils;

 class ChatForwardConfirmListener implements DialogUtils.ButtonClickListener{
	
	/** 转发目标人userName */
	final String userName;
	
	/** SelectChatActivity */
	final SelectChatActivity activity;
	
	ChatForwardConfirmListener(SelectChatActivity activity, String userName) {
		this.activity = activity;
		this.userName = userName;
	}

	@Override
	public void onButtonClick(Dialog dialog, int position ) {
		dialog.dismiss();
		if(position == 1){
			// Red envelope links are forwarded with the envelope id through resendRedEnvelope instead
			// of being sent as chat messages.
			if(activity.pendingMessage.startsWith("lpprotocol://hongBao/")){
				activity.resendRedEnvelope(userName,activity.redEnvelopeId);
			}else{
				// Switching the shared AppState from chat mode 1 to 2 also sets gotoOriginalPage,
				// so the branch below sends the message immediately.
				if(AppState.getInstance().chatMode == 1){
					activity.gotoOriginalPage = true;
					AppState.getInstance().chatMode = 2;
				}
				String toJid = XmppChatHelper.toJid(userName);
				if(activity.gotoOriginalPage){
					String tempId = AppUtils.generateUniqueId();
					ChatMessage chatMessage = ChatMessageSender.sendMessage(activity.context,
							toJid, activity.pendingMessage, tempId, null, null,
							null, true, false,100L, true);
					Intent intent = new Intent();
					// The sent message and the target userName go back to the caller as result
					// extras generateMsg and userName; the toast is shown after finish is
					// requested.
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
}
