/*
 * Handles the server reply to accepting a group invitation. On success it sends the join message,
 * opens the group chat by the JID built from groupId, and closes the accepting activity. Error
 * 1805 opens the invite error screen with mode 0, and error 1810 opens it with mode 2; both also
 * close the activity. Any other failure only shows the error text as a toast.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.XmppChatHelper;

import org.json.JSONObject;

/**
 * 接受入群通知回调
 *
 */
class AcceptJoinGroupCallback extends ApiCallback {
	
	final Accept2JoinGroupActivity activity;
	
	AcceptJoinGroupCallback(Accept2JoinGroupActivity activity, Context context) {
		
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject json) {

		super.onSuccess(json);
		activity.sendJoinMessage();
		ChatActivity.start(activity.context, XmppChatHelper.toJid(activity.groupId));
		activity.finish();
	}

	@Override
	public void onFailure(RequestError error) {

		super.onFailure(error);
		int errorCode = error.getCode();
		if (1805 == errorCode) {
			AcceptMuiltchatInviteErrorActivity.start(activity.context,
					0, activity.groupStatus);
			activity.finish();
		} else if (1810 == errorCode) {
			AcceptMuiltchatInviteErrorActivity.start(activity.context,
					2, activity.groupStatus);
			activity.finish();
		} else {
			activity.showToastText(error.getMessage());
		}
	}
}
