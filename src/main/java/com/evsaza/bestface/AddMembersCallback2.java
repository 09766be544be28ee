/*
 * Handles the server reply to adding members to a group broadcast. On success it returns the user
 * names given at construction to the calling screen as a RESULT_OK result and closes it. On
 * failure it shows the error message and the screen stays open.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.content.Intent;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import java.util.ArrayList;

import org.json.JSONObject;

class AddMembersCallback2 extends ApiCallback {

	final GroupBroadcastOperateActivity activity;
	final ArrayList userNames;

	AddMembersCallback2(GroupBroadcastOperateActivity activity, Context context, ArrayList userNames) {
		super(context);
		this.activity = activity;
		this.userNames = userNames;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);

		Intent intent = new Intent();
		// The list comes from the constructor and is not read from the response, and this key is
		// the one the receiving screen must look up.
		intent.putExtra("newAddedUserNameSet", userNames);
		activity.setResult(activity.RESULT_OK, intent);
		activity.finish();
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		activity.showToastText(error.getMessage());
	}
}
