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

/**
 * Applies a confirmed group rename on the server's reply. On success, it updates the activity's
 * name field and view, notifies group members, refreshes the cached profile, and hands the name
 * back to the caller. Error 1804 gets a dedicated dialog.
 */
class GroupNameUpdateCallback2 extends ApiCallback {
	final GroupNameConfirmListener outer;
	final Dialog dialog;
	final String groupName;

	GroupNameUpdateCallback2(GroupNameConfirmListener outer, Context context, Dialog dialog, String groupName) {
		super(context);
		this.outer = outer;
		this.dialog = dialog;
		this.groupName = groupName;
	}

	@Override
	public void onSuccess(JSONObject availableResult) {
		super.onSuccess(availableResult);
		dialog.dismiss();
		
		// The field is set first because each step below reads the new name back from
		// activity.groupName.
		outer.activity.groupName = groupName;
		outer.activity.groupNameView.setText(outer.activity.groupName);
		outer.activity.sendNicknameMessage(outer.activity.groupName);
		FriendInfoFetcher.updateProfile(outer.activity.groupId, outer.activity.groupName, null);
		outer.activity.resultIntent.putExtra("groupName", outer.activity.groupName);
		// Putting the name into resultIntent and setting RESULT_OK lets the screen that opened
		// this activity see the new name.
		outer.activity.setResult(Activity.RESULT_OK, outer.activity.resultIntent);
		AppState.getInstance().groupListChanged = true;
		
		// Tag 2 goes out with the refreshsort broadcast so receivers can tell which change
		// triggered it.
		Intent intent = new Intent("com.evsaza.bestface.grouplistfragment.refreshsort");
		intent.putExtra("tag", 2);  
		outer.activity.context.sendBroadcast(intent);
	}

	@Override
	public void onFailure(RequestError requestError) {
		super.onFailure(requestError);
		// For 1804, memberNames.get(0) is shown as the group owner and the input dialog is closed;
		// for other errors it stays open so the name can be retried.
		if (requestError.getCode() == 1804) {
			new DialogUtils.DialogBuilder(outer.activity.context).setContent("当前群人数较多，只有群主"+AppUtils.getDisplayName(outer.activity, outer.activity.memberNames.get(0), true, outer.activity.groupId)+"才能修改群名").setRightText("").build().show();
			dialog.dismiss();
		} else {
			outer.activity.showToastText(requestError.getMessage());
		}
		
	}
}
