/*
 * Sends the group name entered in an input dialog to the updateGroupInfo endpoint. The dialog
 * stays open and is passed to GroupNameUpdateCallback2 together with the new name, which decides
 * whether to close it.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

class GroupNameConfirmListener implements DialogUtils.InputConfirmListener {
	final UpgradeMultiChatDetailActivity activity;

	GroupNameConfirmListener(UpgradeMultiChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInputConfirm(final Dialog dialog, final String newName) {
		final String url = ServerConfig.toApiUrl("/ass/mulchat/updateGroupInfo.json");
		JSONObject json = new JSONObject();
		try {
			json.put("groupId", activity.groupId);
			json.put("name", newName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, json, new GroupNameUpdateCallback2(this, activity, dialog, newName), true, true, true);
	}
}
