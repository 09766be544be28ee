/*
 * On success, treats the response's data string as a notice. It wraps the notice in an assistant
 * message with msgType 10 and stores it through AppUtils, bumps the unread count for the public
 * assistant account, and broadcasts the message. It then shows a system notification and a dialog
 * whose button closes the activity through VersionDialogListener. A failure only toasts the error
 * message.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.im.ChatMessage;
import com.evsaza.bestface.model.NewChatMessageCount;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class VersionTooLowCallback extends ApiCallback {
	VersionTooLowCallback(FeedBackActivity feedBackActivity, Context context) {
		super(context);
		activity=feedBackActivity;
	}

	final FeedBackActivity activity;

	@Override
	public void onSuccess(JSONObject object) {
		super.onSuccess(object);
		// optString gives an empty string when data is missing; the message block below is then
		// skipped, but the notification and dialog still appear.
		String tooLowText = object.optString("data");
		JSONObject jsonObject=new JSONObject();
		// A JSONException while filling the message is only printed, so whatever fields were set
		// are still used.
		try {
			jsonObject.put("msgType", 10);
			jsonObject.put("msgText", tooLowText);
			jsonObject.put(
					"remark",
					"你的版本过低，请下载最新版本");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(tooLowText)) {
			ChatMessage message = AppUtils.insertAssistantMessage(
					activity, jsonObject.toString(), "lpprotocol://assistantOther/");
			NewChatMessageCount.addCount(
					LPApplicationLike.getUserName(),
					"public_account_assistant_message");

			// The broadcast carries the stored message under upMessage, with an xmpp data URI
			// naming the assistant account.
			Intent intent = new Intent(
					"com.evsaza.bestface.im.message.action");
			intent.setData(Uri
					.parse("xmpp://public_account_assistant_message"));
			intent.putExtra("upMessage", message);

			LPApplicationLike.getContext().sendBroadcast(intent);

		}
		// This notification and the dialog are shown whether or not a message was inserted.
		AppUtils.showMessageNotification(activity, "您有一条新消息", "",
				"", true);
		new DialogUtils.DialogBuilder(activity.context).setContent("").setRightText(
				"")
				.setListener(new VersionDialogListener(this)).build()
				.show();
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		activity.showToastText(error.getMessage());
	}
}
