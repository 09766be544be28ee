/*
 * Success handler for an exit request that also passes on ownership: it posts a tip message
 * announcing the departure and the new owner, then closes the dialog and tells the activity the
 * group is gone. Failures hide loading, then toast either the server message or a fixed
 * retry-later text.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.ChatMessageSender;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class ExitGroupTipCallback extends ApiCallback {

	final MultiChatDetailActivity activity;
	final String groupId;
	final Dialog dialog;

	ExitGroupTipCallback(MultiChatDetailActivity activity, Context context, String groupId, Dialog dialog) {
		super(context);
		this.activity = activity;
		this.groupId = groupId;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);

		// The departing user is named by nickname, falling back to the user name when the nickname
		// is empty.
		String ownerName = TextUtils.isEmpty(LPApplicationLike.getNickName()) ? LPApplicationLike.getUserName() : LPApplicationLike.getNickName();
		String groupAlias = FriendInfoFetcher.getNickName(groupId);

		// The name given as new owner comes from the cached nickname for groupId, or groupId
		// itself when none is cached.
		if (TextUtils.isEmpty(groupAlias)) groupAlias = groupId;

		ChatMessageSender.sendMessage(activity, XmppChatHelper.toJid(groupId),
				"lpprotocol://tip/" + ownerName + "退出了群聊，" + groupAlias + "成为了新群主<ofGroup>" + activity.groupId,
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
