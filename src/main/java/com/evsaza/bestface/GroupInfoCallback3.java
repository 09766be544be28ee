/*
 * Checks a group before opening the red envelope page for it. A data.code of 0 or -1 shows a
 * non-cancelable dialog and deletes the locally saved group info. Any other code opens
 * SendHongBaoActivity with request code 12, passing the selected user name and memberTotal.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.model.SavedAccount;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class GroupInfoCallback3 extends ApiCallback {
	
	/** 所属SelectChatActivity */
	final SelectChatActivity activity;
	
	/** 群组ID */
	final String groupId;

	GroupInfoCallback3(SelectChatActivity activity, Context context, String groupId) {
		super(context);
		this.activity = activity;
		this.groupId = groupId;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		// The default -5 is kept when data or code is missing, and it falls to the else branch, so
		// the send page opens.
		int code = -5;
		try {
			code = response.getJSONObject("data").getInt("code");
			// If "data" or "code" is missing, this line is skipped and memberTotal keeps its
			// previous value.
			activity.memberTotal = response.getJSONObject("data").optInt("memberTotal");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (code == 0 || code == -1) {
			// Code -1 gives the text that the user is no longer in the group, and code 0 gives the
			// text that the group no longer exists.
			String content = (code == -1) ? "你已不在此群中":"此群已不存在";
			new DialogUtils.DialogBuilder(activity.context)
				.setTitle("提示")
				.setContent(content)
				.setRightText("确定")
				.setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.setListener(new GroupNotExistDialogListener(this))
				.build()
				.show();
			// The saved group info is deleted at once, while the dialog is still showing; deleting
			// the chat waits for the dialog's confirm button.
			SavedAccount.deleteUserGroupInfo(LPApplicationLike.getUserName(), groupId);
		} else {
			Bundle bundle = new Bundle();
			// The bundle marks a group target and sends infoType 1 with the current memberTotal.
			bundle.putBoolean("isGroup", true);
			bundle.putString("targetId", activity.selectedUserName);
			bundle.putInt("memberTotal", activity.memberTotal);
			bundle.putInt("infoType", 1);
			ActivityLauncher.startForResult(activity, SendHongBaoActivity.class, bundle, 12);
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
	}
}
