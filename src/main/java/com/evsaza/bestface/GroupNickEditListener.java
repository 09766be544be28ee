/*
 * Sends the user's new nickname within a group: the JSON body holds groupId, the current login
 * account and the entered viewNick, and GroupNickUpdateCallback receives the reply with the dialog
 * and nickname.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

class GroupNickEditListener implements DialogUtils.InputConfirmListener {

	final MultiChatDetailActivity activity;

	GroupNickEditListener(MultiChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInputConfirm(final Dialog dialog, final String newNickName) {
		String URL = ServerConfig.toApiUrl("/ass/mulchat/updateMulChatNick.json");
		JSONObject json = new JSONObject();
		// A JSONException from put is only printed, so the request still goes out with whatever
		// fields were added.
		try {
			json.put("groupId", activity.groupId);
			json.put("loginAccount", LPApplicationLike.getUserName());
			json.put("viewNick", newNickName);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpClient.request(URL, json, new GroupNickUpdateCallback(this, activity, dialog, newNickName), true, true, true);
	}

}
