/*
 * Loads a group's admins and members into the @-mention picker and caches the roster. Both display
 * lists are cleared first, so a failed parse leaves them empty. The roster is written to the
 * group's MultiChatDetail row, which is created when none exists. The list and the empty view are
 * then refreshed.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.bestface.model.MultiChatDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取群成员列表回调
 * 
 */
class AtMultiChatMembersCallback extends ApiCallback {
	
	final AtMultiChatMemberActivity activity;

	AtMultiChatMembersCallback(AtMultiChatMemberActivity activity, Context context) {
		
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject json) {
		
		super.onSuccess(json);
		activity.allMembers.clear();
		activity.displayedMembers.clear();
		try {
			JSONArray members = new JSONArray();
			json = json.getJSONObject("data");
			JSONArray admins = json.getJSONArray("admins");
			JSONArray normalMembers = json.getJSONArray("members");
			JSONObject memberJSON;
			String userName;
			for (int i = 0; i < admins.length(); i++) {
				memberJSON = admins.getJSONObject(i);
				userName = memberJSON.getString("node");
				// The cached array includes the current user, but allMembers does not, so the user
				// never appears as a pick.
				members.put(userName);
				if (!LPApplicationLike.getUserName().equals(userName))
					activity.allMembers.add(activity.buildMemberInfo(userName));
			}
			for (int i = 0; i < normalMembers.length(); i++) {
				memberJSON = normalMembers.getJSONObject(i);
				userName = memberJSON.getString("node");
				members.put(userName);
				if (!LPApplicationLike.getUserName().equals(userName))
					activity.allMembers.add(activity.buildMemberInfo(userName));
			}
			// Admins come first in server order, then members, and displayedMembers starts as a
			// full copy in that order.
			activity.displayedMembers.addAll(activity.allMembers);

			MultiChatDetail detail = LPApplicationLike.getDBConnection().queryById(activity.groupId,
					MultiChatDetail.class);
			if (detail == null) {
				detail = new MultiChatDetail();
				detail.setGroupId(activity.groupId);
			}
			detail.setGroupMembersJSON(members.toString());
			LPApplicationLike.getDBConnection().save(detail);

			activity.memberAdapter.notifyDataSetChanged();
			activity.hideLoading();
			activity.updateEmptyView();

		} catch (JSONException e) {
			// On a parse error the stack trace is printed and the cleared lists are shown.
			e.printStackTrace();
			activity.memberAdapter.notifyDataSetChanged();
			activity.hideLoading();
			activity.updateEmptyView();
		}

	}

	@Override
	public void onFailure(RequestError error) {
		
		super.onFailure(error);
		// A failed request only shows the error text; the lists and the loading view are left as
		// they were.
		activity.showToastText(error.getMessage());

	}

}
