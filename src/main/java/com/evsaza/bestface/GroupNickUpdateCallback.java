/*
 * Applies a successful group nickname change: it closes the dialog, shows the new nickname, stores
 * it in the nickname cache alongside the user's own nickname and redraws the member grid; failures
 * toast the server message.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class GroupNickUpdateCallback extends ApiCallback {

	final GroupNickEditListener parent;
	final Dialog dialog;
	final String newNick;

	GroupNickUpdateCallback(GroupNickEditListener parent, Context context, Dialog dialog, String newNick) {
		super(context);
		this.parent = parent;
		this.dialog = dialog;
		this.newNick = newNick;
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		dialog.dismiss();
		parent.activity.myGroupNickName = newNick;
		parent.activity.nickNameText.setText(parent.activity.myGroupNickName);
		FriendInfoFetcher.setGroupNickName(parent.activity.groupId, LPApplicationLike.getUserName(), parent.activity.myNickName, parent.activity.myGroupNickName, null);
		// membersAdapter must already exist here, since it is used without a null check.
		parent.activity.membersAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		parent.activity.showToastText(error.getMessage());
	}

}
