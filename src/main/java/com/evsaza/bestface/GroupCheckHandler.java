/*
 * Checks a group's status before opening the red packet screen. It reads code and memberTotal from
 * the response data, launches SendHongBaoActivity when the code is neither 0 nor -1, and otherwise
 * shows a non-cancelable notice whose listener deletes the local chat.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class GroupCheckHandler extends ApiCallback {

	final MultiChatActivity activity;
	final String groupId;

	GroupCheckHandler(MultiChatActivity activity, Context context, String groupId) {
		super(context);
		this.activity = activity;
		this.groupId = groupId;
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);

		// -5 is kept when parsing fails; since it is neither 0 nor -1 it leads to the launch
		// branch.
		int code = -5;

		try {
			code = result.getJSONObject("data").getInt("code");
			// memberTotal is stored on the activity before the bundle reads it; optInt gives 0
			// when the key is absent, and a failed code read skips this line.
			this.activity.memberTotal = result.getJSONObject("data").optInt("memberTotal");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Example: code -1 shows the not-in-group text, code 0 the group-gone text, and code 1
		// launches with request code 11.
		if (code != 0 && code != -1) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("isGroup", true);
			bundle.putString("targetId", groupId);
			bundle.putInt("memberTotal", activity.memberTotal);
			bundle.putInt("infoType", 1);
			ActivityLauncher.startForResult(activity, SendHongBaoActivity.class, bundle, 11);

		} else {
			String msg = code == -1 ? "你已不在此群中" : "此群已不存在";
			DialogUtils.DialogBuilder builder = new DialogUtils.DialogBuilder(activity.context).setTitle("提示").setContent(msg)
					.setRightText("确定").setCancelable(false).setCanceledOnTouchOutside(false)
					.setListener(new CheckGroupDialogListener(this));
			builder.build().show();
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
	}

}
