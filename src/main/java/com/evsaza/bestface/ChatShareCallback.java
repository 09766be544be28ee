/*
 * Completes a share after the server request succeeds. It sends the pending message to the target
 * user's JID, puts the message and userName in the result intent, and finishes the picker. On
 * failure the page stays open and shows the error message.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.im.ChatMessage;
import com.evsaza.bestface.im.ChatMessageSender;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class ChatShareCallback extends ApiCallback {
	
	/** 转发目标人userName */
	final String userName;
	
	/** SelectChatActivity */
	final SelectChatActivity activity;
	
	ChatShareCallback(SelectChatActivity activity, Context context, String userName) {
		super(context);
		this.activity = activity;
		this.userName = userName;
	}

	@Override
	public void onSuccess(JSONObject response) {
		// The base class handles the response first, and the chat message is sent only on this
		// success path, never when the request fails.
		super.onSuccess(response);
		String toJid = XmppChatHelper.toJid(userName);
		String tempId = AppUtils.generateUniqueId();
		ChatMessage chatMessage = ChatMessageSender.sendMessage(activity.context,
				toJid, activity.pendingMessage, tempId, null, null,
				null, true, false,100L, true);
		Intent intent = new Intent();
		intent.putExtra("generateMsg",chatMessage);
		intent.putExtra("userName",userName);
		activity.setResult(Activity.RESULT_OK,intent);
		activity.finish();
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		activity.showToastText(error.getMessage());
	}
}
