/*
 * Handles the reply to creating a group while moving a single friend. On success it saves local
 * membership when the screen was opened for a non-friend. When the group name is non-empty, it
 * asks FriendGroupService to create the group using the id from the response. It finishes with a
 * result either way. On failure it restores the previous group name, redraws the list and shows
 * the server message.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.model.StrangerGroupBelong;
import com.evsaza.bestface.service.FriendGroupService;

import org.json.JSONObject;

/**
 * 将单个好友移动到新建分组
 */
class MoveToGroupCreateCallback extends ApiCallback {
    final MoveToGroupActivity activity;
    final String groupName;
    
    MoveToGroupCreateCallback(MoveToGroupActivity activity, Context context, String groupName) {
        super(context);
        this.activity = activity;
        this.groupName = groupName;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        if (activity.isFromUnFriend) {
            StrangerGroupBelong.saveBelongGroup(activity.userName, activity.customerId, activity.groupName, activity.groupId);
        }
        // With an empty name the service is not called, yet the screen still finishes with a
        // result.
        if (!TextUtils.isEmpty(groupName)) {
            JSONObject jsonData = response.optJSONObject("data");
            long groupId = 0;
            if (jsonData != null) {
                groupId = jsonData.optLong("groupId");
            }
            // The member list is passed as null, so this call names no members to add. A missing
            // id arrives as 0.
            FriendGroupService.startCreateGroup(activity, groupId, groupName, null);
        }
        activity.finishWithResult();
    }
    
    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.groupName = activity.previousGroupName;
        activity.adapter.notifyDataSetChanged();
        activity.showToastText(error.getMessage());
    }
}
