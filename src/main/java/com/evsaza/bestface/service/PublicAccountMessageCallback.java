/*
 * Handles the fetchInitInfo response. While a user is signed in, it stores the data block through
 * AppUtils.updateStartupData and saves the server's login count. When msgText is present it
 * inserts an assistant chat message, raises the unread count and broadcasts it shortly after.
 * Finally it passes the data to AssistantApi.handleActivityEntry.
 */
package com.evsaza.bestface.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.im.ChatMessage;
import com.evsaza.bestface.model.NewChatMessageCount;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

final class PublicAccountMessageCallback extends ApiCallback {
	
	final Context context;
	PublicAccountMessageCallback(final Context context , Context applicationContext) {
		super(context);
		this.context = applicationContext;
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		// Skips all processing if the user logged out before the response arrived.
		if (LPApplicationLike.getInstance().getUserInfo() == null) {
			return;
		}
		JSONObject jsonObj;
		try {
			// Nulls are rewritten as empty strings; getJSONObject throws when data is missing,
			// which skips everything below, including the activity entry.
			jsonObj = new JSONObject(result.toString().replace(
					":null", ":\"\""));
			JSONObject dataObj = jsonObj
					.getJSONObject("data");
			AppUtils.updateStartupData(
					context,
					dataObj.toString());
			// times is saved as 1 when the key is absent.
			PrefsStore.saveLoginTimes(LPApplicationLike.getContext(), dataObj.optInt("times", 1));
			if (!TextUtils.isEmpty(dataObj.optString("msgText"))) {
			    int msgType = dataObj.optInt("msgType");
                JSONObject content = new JSONObject();
                try {
                    content.put("msgType", msgType);
                    content.put("msgText", dataObj.optString("msgText"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
				ChatMessage message = AppUtils.insertAssistantMessage(context, content.toString(),"lpprotocol://assistantOther/");
				NewChatMessageCount.addCount(LPApplicationLike.getUserName(),
						"public_account_assistant_message");
		        Intent intent = new Intent("com.evsaza.bestface.im.message.action");
		        intent.setData(Uri.parse("xmpp://public_account_assistant_message"));
		        intent.putExtra("upMessage", message);
		        // The broadcast runs 100 ms later through a Handler on the current thread's
		        // Looper, after the message has been inserted; new Handler() needs a Looper on the
		        // thread that runs onSuccess.
		        new Handler().postDelayed(new BroadcastRunnable(this, intent), 100L);
			}
			AssistantApi.handleActivityEntry(dataObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}   
}
