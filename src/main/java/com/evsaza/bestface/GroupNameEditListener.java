/*
 * Sends a new group title to the server: the JSON body holds groupId and the entered name, and
 * GroupNameUpdateCallback receives the reply together with the dialog and name.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

class GroupNameEditListener implements DialogUtils.InputConfirmListener {

	final MultiChatDetailActivity activity;

	GroupNameEditListener(MultiChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInputConfirm(final Dialog dialog, final String newName) {
		String URL = ServerConfig.toApiUrl("/ass/mulchat/updateGroupInfo.json");
		JSONObject json = new JSONObject();
		try {
			json.put("groupId", activity.groupId);
			json.put("name", newName);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The activity is passed as the callback's Context; the dialog stays open until the
		// callback decides.
		HttpClient.request(URL, json, new GroupNameUpdateCallback(this, activity, dialog, newName), true, true, true);
	}

}
