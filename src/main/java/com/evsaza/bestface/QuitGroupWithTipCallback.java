/*
 * Finishes quitting a group. On success, it sends a tip message to the first entry of memberNames,
 * closes the dialog and calls onGroupQuit. On failure, it hides the loading dialog and shows a
 * fixed message for network errors or the server's message otherwise.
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

class QuitGroupWithTipCallback extends ApiCallback {
	final UpgradeMultiChatDetailActivity activity;
	final Dialog dialog;

	QuitGroupWithTipCallback(UpgradeMultiChatDetailActivity activity, Context context, Dialog dialog) {
		super(context);
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(JSONObject availableResult) {
		super.onSuccess(availableResult);
		String sendTo = activity.memberNames.get(0);
		// The user name is used whenever the nickname is empty.
		String nickName = TextUtils.isEmpty(LPApplicationLike.getNickName()) ? LPApplicationLike.getUserName() : LPApplicationLike
				.getNickName();
		String msgTip = "lpprotocol://tip/" + nickName + "" + activity.groupId;
		ChatMessageSender.sendMessage(activity, XmppChatHelper.toJid(sendTo), msgTip, AppUtils.generateUniqueId(), null, null, null,
				false);
		dialog.dismiss();
		// The tip is sent before onGroupQuit so it is queued while the activity still holds
		// memberNames and groupId.
		activity.onGroupQuit();
	}

	@Override
	public void onFailure(RequestError requestError) {
		super.onFailure(requestError);
		// The confirmation dialog is left open on failure, so the user can try again.
		LoadingDialog.dismiss();
		activity.showToastText((requestError.isNetworkError() ? "退出群聊失败，请稍后再试" : requestError.getMessage()));
	}
}
