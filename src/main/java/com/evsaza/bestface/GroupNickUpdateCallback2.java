package com.evsaza.bestface;

import android.app.Dialog;
import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

/**
 * On success, closes the dialog and stores the new group nickname in the activity and its label.
 * It also saves the nickname through FriendInfoFetcher, then redraws the member grid. On failure,
 * it shows a toast and leaves the dialog open.
 */
class GroupNickUpdateCallback2 extends ApiCallback {
	final GroupNickConfirmListener outer;
	final Dialog dialog;
	final String nick;

	GroupNickUpdateCallback2(GroupNickConfirmListener outer, Context context, Dialog dialog, String nick) {
		super(context);
		this.outer = outer;
		this.dialog = dialog;
		this.nick = nick;
	}

	@Override
	public void onSuccess(JSONObject availableResult) {
		super.onSuccess(availableResult);
		dialog.dismiss();
		outer.activity.myGroupNickname = nick;
		outer.activity.maskNameView.setText(outer.activity.myGroupNickname);
		FriendInfoFetcher.setGroupNickName(outer.activity.groupId, LPApplicationLike.getUserName(),
				LPApplicationLike.getNickName(), outer.activity.myGroupNickname, null);
		// The member list is redrawn so the user's own entry shows the new nickname.
		outer.activity.membersAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(RequestError requestError) {
		super.onFailure(requestError);
		outer.activity.showToastText(requestError.getMessage());
	}
}
