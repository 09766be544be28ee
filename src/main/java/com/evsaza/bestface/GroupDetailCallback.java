/*
 * Fills the group detail screen from the group info response: it records the mute count, adds
 * admins then members to the activity's name list, saves that list as JSON in the local
 * MultiChatDetail row and builds the member grid adapter. It then hides loading, loads member
 * details, scrolls to the bottom if asked and returns the member count as the result. A JSON error
 * or failed request shows a load-failed message instead.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.adapter.MultiChatMemberAdapter;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.MultiChatDetail;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GroupDetailCallback extends ApiCallback {

	final MultiChatDetailActivity activity;

	GroupDetailCallback(MultiChatDetailActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);

		try {
			JSONObject json = result.getJSONObject("data");
			AppState.getInstance().gagNum = json.optInt("gagNum");
			activity.showGagNum(AppState.getInstance().gagNum);

			JSONArray groupOwner = json.getJSONArray("admins");
			JSONArray groupMembers = json.getJSONArray("members");
			JSONArray memberArray = new JSONArray();

			// Admins come first, so the first admin becomes ownerUserName and heads the list; a
			// missing node throws and aborts the whole parse.
			for (int i = 0; i < groupOwner.length(); i++) {
				JSONObject ownerItem = groupOwner.getJSONObject(i);
				String memberName = ownerItem.getString("node");
				if (i == 0) {
					activity.ownerUserName = memberName;
					// Only the owner gets the upgrade action in the title bar; everyone else has
					// canGoneLayout hidden.
					if (LPApplicationLike.getUserName().equals(memberName)) {
						activity.setRightTitleText("升级群");
						activity.setRightTitleListener(activity);
					} else {
						activity.canGoneLayout.setVisibility(View.GONE);
					}
				}
				activity.memberUserNames.add(memberName);
				memberArray.put(memberName);
			}

			// Only ordinary members get a FriendInfo entry, which carries their isGag value.
			for (int i = 0; i < groupMembers.length(); i++) {
				JSONObject memberItem = groupMembers.optJSONObject(i);
				String memberName = memberItem.optString("node");
				FriendInfo info = new FriendInfo();
				info.setUserName(memberName);
				info.setDisableSendMsg(memberItem.optInt("isGag"));
				activity.memberUserNames.add(memberName);
				memberArray.put(memberName);
				activity.memberInfos.add(info);
			}
			MultiChatDetail db = LPApplicationLike.getDBConnection()
					.queryById(activity.groupId, MultiChatDetail.class);
			// A row is created when none exists, so there is always one to hold the member JSON.
			if (db == null) {
				db = new MultiChatDetail();
				db.setGroupId(activity.groupId);
			}
			db.setGroupMembersJSON(memberArray.toString());
			LPApplicationLike.getDBConnection().save(db);

			activity.allMemberText.setVisibility(View.VISIBLE);
			// The count covers admins plus members, e.g. 1 admin and 4 members shows 5.
			activity.allMemberText.setText("全部群成员(" + activity.memberUserNames.size() + ")");

			// The adapter's owner flag is true only when both names are non-empty and equal.
			if (!TextUtils.isEmpty(LPApplicationLike.getUserName()) && !TextUtils.isEmpty(activity.ownerUserName)) {
				activity.membersAdapter = new MultiChatMemberAdapter(activity, activity.memberUserNames, true,
						LPApplicationLike.getUserName().equals(activity.ownerUserName), activity, activity.groupId, false);
			} else {
				activity.membersAdapter = new MultiChatMemberAdapter(activity, activity.memberUserNames, true,
						false, activity, activity.groupId, false);
			}

			activity.membersGridView.setAdapter(activity.membersAdapter);
			activity.hideLoading();
			activity.loadMembers();

			// The scroll is queued on the view rather than run now, and the flag is cleared so it
			// happens once.
			if (activity.needScrollToBottom) {
				activity.scrollView.post(new ScrollToBottomRunnable(this));
				activity.needScrollToBottom = false;
			}

			activity.resultIntent.putExtra("memberNum", activity.memberUserNames.size());
			activity.setResult(Activity.RESULT_OK, activity.resultIntent);

		} catch (JSONException e) {
			e.printStackTrace();
			activity.showLoadingMessageById(R.string.load_failed_for_data_error);
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);

		// Non-network errors also toast the server message; every failure shows the load-failed
		// text.
		if (!error.isNetworkError()) {
			activity.showToastText(error.getMessage());
		}
		activity.showLoadingMessageById(R.string.load_failed);
	}

}
