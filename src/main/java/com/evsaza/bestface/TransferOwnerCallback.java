/*
 * Handles the reply to transferring group ownership to the chosen member. The confirmation dialog
 * is dismissed in both cases. On success it sends a card message with the member's user name to
 * the group's JID, flags the detail screen for refresh, and returns RESULT_OK. On failure it shows
 * the server message, or a fixed message for network errors.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class TransferOwnerCallback extends ApiCallback {

	final GroupMemberListActivity activity;
	final Dialog dialog;
	final FriendInfo info;

	TransferOwnerCallback(GroupMemberListActivity activity, Context context,
			Dialog dialog, FriendInfo info) {
		super(context);
		this.activity = activity;
		this.dialog = dialog;
		this.info = info;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		dialog.dismiss();
		String jid = XmppChatHelper.toJid(activity.groupId);
		activity.sendCardMessage(jid, info.getUserName());
		UpgradeMultiChatDetailActivity.needRefresh = true;
		activity.setResult(activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		dialog.dismiss();
		if (!error.isNetworkError()) {
			activity.showToastText(error.getMessage());
		} else {
			activity.showToastText("转让群主失败");
		}
	}
}
