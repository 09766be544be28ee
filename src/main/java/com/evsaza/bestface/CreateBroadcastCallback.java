/*
 * Handles the reply to creating a group broadcast. On success it opens the new broadcast chat,
 * after registering it without a message, and closes the creation screen. On failure, code 3004
 * gets a dialog with a fixed message and any other code gets a toast.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class CreateBroadcastCallback extends ApiCallback {

	final GroupBroadcastOperateActivity activity;

	CreateBroadcastCallback(GroupBroadcastOperateActivity activity,
			Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);

		// For example, a data value of 57 gives "flock_broadcast_57"; optInt yields 0 when data is
		// missing or not a number.
		String groupName = "flock_broadcast_"
				+ response.optInt("data");
		LPApplicationLike.getInstance().putChatUserWithoutMsg(groupName, true);
		ChatActivity.start(activity, groupName);
		activity.finish();
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);

		if (error.getCode() == 3004) {
			new DialogUtils.DialogBuilder(activity.context).setContent("你已经创建过群广播了")
					.setRightText("").setListener(new CreateBroadcastDialogListener(this)).build().show();
		} else {
			activity.showToastText(error.getMessage());
		}
	}
}
