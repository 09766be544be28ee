/*
 * Success handler for a plain member leaving a group: it sends a departure tip addressed to the
 * owner's JID, closes the dialog and tells the activity the group is gone; failures hide loading
 * and toast.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.im.ChatMessageSender;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class LeaveGroupCallback extends ApiCallback {

	final MultiChatDetailActivity activity;
	final Dialog dialog;

	LeaveGroupCallback(MultiChatDetailActivity activity, Context context, Dialog dialog) {
		super(context);
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);

		// Index 0 holds the first admin because GroupDetailCallback adds admins before members; an
		// empty list would throw here.
		String groupOwnerName = activity.memberUserNames.get(0);
		// The departing user is named by nickname, or by user name when the nickname is empty.
		String ownerName = TextUtils.isEmpty(LPApplicationLike.getNickName()) ? LPApplicationLike.getUserName()
				: LPApplicationLike.getNickName();

		// The tip carries the groupId after the <ofGroup> marker and is sent with a fresh unique
		// id.
		ChatMessageSender.sendMessage(activity, XmppChatHelper.toJid(groupOwnerName),
				"lpprotocol://tip/" + ownerName + "退出了群聊<ofGroup>" + activity.groupId,
				AppUtils.generateUniqueId(), null, null, null, false);

		dialog.dismiss();
		activity.onGroupDeleted();
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		LoadingDialog.dismiss();
		if (!error.isNetworkError()) {
			activity.showToastText(error.getMessage());
		} else {
			activity.showToastText("退出群聊失败，请稍后再试");
		}
	}
}
