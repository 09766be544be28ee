/*
 * Sends the current user's nickname for this group (groupId, the login account and viewNick) to
 * updateMulChatNick.json. The open dialog goes to GroupNickUpdateCallback2.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

class GroupNickConfirmListener implements DialogUtils.InputConfirmListener {
	final UpgradeMultiChatDetailActivity activity;

	GroupNickConfirmListener(UpgradeMultiChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInputConfirm(final Dialog dialog, final String groupNickName) {
		final String url = ServerConfig.toApiUrl("/ass/mulchat/updateMulChatNick.json");
		JSONObject json = new JSONObject();
		try {
			json.put("groupId", activity.groupId);
			json.put("loginAccount", LPApplicationLike.getUserName());
			json.put("viewNick", groupNickName);
		} catch (JSONException e) {
			// A failure while building the body is only logged; the request still goes out with
			// whatever fields were set.
			e.printStackTrace();
		}
		HttpClient.request(url, json, new GroupNickUpdateCallback2(this, activity, dialog, groupNickName),
				true, true, true);
	}
}
