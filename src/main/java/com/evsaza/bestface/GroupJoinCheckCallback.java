/*
 * Routes the user in ViewImageActivity after the server checks group membership. Based on
 * data.code, it opens an error page, the group chat, an apply-to-join page or the scan-to-enter
 * page. The groupId and createUser given to the constructor are forwarded to whichever page is
 * chosen.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class GroupJoinCheckCallback extends ApiCallback {

	final ViewImageActivity activity;
	final String groupId;
	final String createUser;

	GroupJoinCheckCallback(ViewImageActivity activity, Context context, String groupId, String createUser) {
		super(context);
		this.activity = activity;
		this.groupId = groupId;
		this.createUser = createUser;

	}

	@Override
	public void onSuccess(JSONObject availableResult) {
		super.onSuccess(availableResult);
		// code starts at -5, so if reading data.code throws, none of the branches below match and
		// no page opens.
		int code = -5;
		boolean groupStatus = false;
		// Defaults to true here and again when groupSetting lacks the key, so missing settings
		// never force the apply-to-join path.
		boolean allowAddByQrcode = true;

		try {
			code = availableResult.getJSONObject("data").getInt("code");
			int memberTotal = availableResult.getJSONObject("data").optInt("memberTotal");
			JSONObject groupSetting = availableResult.getJSONObject("data").optJSONObject("groupSetting");
			if (groupSetting != null) {
				groupStatus = groupSetting.optBoolean("status");
				allowAddByQrcode = groupSetting.optBoolean("allowAddByQrcode", true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (code == 0) {
			AcceptMuiltchatInviteErrorActivity.start(activity, 1, groupStatus);
		} else if (code == 1) {
			ChatActivity.start(activity, XmppChatHelper.toJid(groupId));
		} else if (code == -1) {
			// Example: groupStatus true with allowAddByQrcode false goes to
			// ApplyJoinGroupMessageActivity; any other pair, such as false and false, opens
			// ScanGruop2EnterActivity.
			if (groupStatus && !allowAddByQrcode) {
				ApplyJoinGroupMessageActivity.start(activity, groupId);
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("groupId", groupId);
				bundle.putString("createUser", createUser);
				bundle.putBoolean("groupStatus", groupStatus);
				ActivityLauncher.start(activity, ScanGruop2EnterActivity.class,
						bundle);
			}
		}
	}

	@Override
	public void onFailure(RequestError requestError) {
		// Unlike the invite-info callback, a failure here only shows a toast and leaves the
		// activity open.
		super.onFailure(requestError);
		activity.showToastText(requestError.getMessage());
	}
}
