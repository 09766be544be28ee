/*
 * Handles the reply to removing members from a group broadcast. On success it returns the removed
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

class DeleteMembersCallback extends ApiCallback {

	final GroupBroadcastOperateActivity activity;
	final ArrayList deletedNames;

	DeleteMembersCallback(GroupBroadcastOperateActivity activity, Context context, ArrayList deletedNames) {
		super(context);
		this.activity = activity;
		this.deletedNames = deletedNames;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);

		Intent intent = new Intent();
		// The receiving screen must read this exact key, spelling included, and the list is not
		// rebuilt from the response.
		intent.putExtra("newDeledUserNameList", deletedNames);
		activity.setResult(activity.RESULT_OK, intent);
		activity.finish();
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		activity.showToastText(error.getMessage());
	}
}
