/*
 * Handles the join-group request started from a scan. On success it may send a join message, opens
 * the group chat by its JID and closes the scan screen. On failure, codes 1805 and 1808 open the
 * invite-error screen with type 0 and code 1810 opens it with type 2, each closing this screen;
 * any other code shows a toast.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class ScanGroupEnterCallback extends ApiCallback {

	final ScanGruop2EnterActivity activity;

	ScanGroupEnterCallback(ScanGruop2EnterActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject data) {
		super.onSuccess(data);
		try {
			// The join tip is sent only when createUser is non-empty.
			if (!TextUtils.isEmpty(activity.createUser)) {
				activity.sendJoinMessage(activity.createUser);
			}
			// The chat opens even when no join message was sent.
			ChatActivity.start(activity, XmppChatHelper.toJid(activity.groupId));
			activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		int code = error.getCode();
		if (1805 == code || 1808 == code) {
			AcceptMuiltchatInviteErrorActivity
					.start(activity.context,
							0, activity.upgradeGroup);
			activity.finish();
		} else if (1810 == code) {
			AcceptMuiltchatInviteErrorActivity
					.start(activity.context,
							2, activity.upgradeGroup);
			activity.finish();
		} else {
			activity.showToastText(error.getMessage());
		}
	}
}
