package com.evsaza.bestface.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.im.ChatMessage;
import com.evsaza.bestface.model.NewChatMessageCount;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

/**
 * Builds an assistant chat message from the response, but only when data.msgText is non-empty;
 * other responses are ignored.
 */
final class AssistantMessageHandler extends ApiCallback{
	/**
	 * fromContext goes to ApiCallback; serviceContext is used to create the message.
	 */
	AssistantMessageHandler(Context fromContext, Context serviceContext) {
		super(fromContext);
		this.context = serviceContext;
	}
	final Context context;

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		if (!TextUtils.isEmpty(response.optJSONObject("data").optString("msgText"))) {
			ChatMessage upMessage = AppUtils.insertAssistantMessage(context, response
					.optJSONObject("data").toString(), "lpprotocol://assistantOther/");
			// The count is raised before the broadcast, so receivers that read it see this message
			// included.
			NewChatMessageCount.addCount(LPApplicationLike.getUserName(),
					"public_account_assistant_message");
			Intent intent = new Intent("com.evsaza.bestface.im.message.action");
			intent.setData(Uri.parse("xmpp://public_account_assistant_message"));
			intent.putExtra("upMessage", upMessage);
			LPApplicationLike.getContext().sendBroadcast(intent);
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
	}
}
