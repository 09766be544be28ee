/*
 * Handles the server reply to a group rename. On success it updates the shown name, posts a tip
 * message, refreshes the cached profile, puts the name into the result intent and broadcasts a
 * group list re-sort. On failure it shows either an owner-only notice or the server message.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class GroupNameUpdateCallback extends ApiCallback {

	/**
	 * parent gives access to the activity this callback updates.
	 */
	final GroupNameEditListener parent;
	final Dialog dialog;
	final String newName;

	GroupNameUpdateCallback(GroupNameEditListener parent, Context context, Dialog dialog, String newName) {
		super(context);
		this.parent = parent;
		this.dialog = dialog;
		this.newName = newName;
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		dialog.dismiss();
		parent.activity.groupDisplayName = newName;
		parent.activity.groupNameText.setText(parent.activity.groupDisplayName);

		// The tip message uses the same new name that was just shown in the field.
		parent.activity.sendGroupTipMessage(parent.activity.groupDisplayName);

		FriendInfoFetcher.updateProfile(parent.activity.groupId, parent.activity.groupDisplayName, null);
		parent.activity.resultIntent.putExtra("multiChatName", parent.activity.groupDisplayName);
		parent.activity.setResult(Activity.RESULT_OK, parent.activity.resultIntent);

		// Setting groupListChanged in AppState and sending the refreshsort broadcast with tag 1
		// both signal that the group list needs updating.
		AppState.getInstance().groupListChanged = true;
		Intent intent = new Intent("com.evsaza.bestface.grouplistfragment.refreshsort");
		intent.putExtra("tag", 1);
		parent.activity.context.sendBroadcast(intent);
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		// Code 1804 opens a notice naming memberUserNames.get(0) as the owner who may rename, then
		// closes the edit dialog; any other code only toasts, leaving the edit dialog open.
		if (error.getCode() == 1804) {
			DialogUtils.DialogBuilder builder = new DialogUtils.DialogBuilder(parent.activity.context)
					.setContent("当前群人数较多，只有群主" + AppUtils.getDisplayName(parent.activity, parent.activity.memberUserNames.get(0), true, parent.activity.groupId) + "才能修改群名")
					.setRightText("确定");
			builder.build().show();
			this.dialog.dismiss();
		} else {
			parent.activity.showToastText(error.getMessage());
		}
	}

}
