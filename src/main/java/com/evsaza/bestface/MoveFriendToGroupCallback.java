/*
 * Handles the reply to moving a friend into an existing group. On success it first records the
 * group membership locally when the screen was opened for a non-friend. It then asks
 * FriendGroupService to move the user into the chosen group's id and finishes with a result. On
 * failure the group name is rolled back to the value saved before the attempt, the list is redrawn
 * and the server message is shown.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.model.FriendGroup;
import com.evsaza.bestface.model.StrangerGroupBelong;
import com.evsaza.bestface.service.FriendGroupService;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 从好友分组移动的服务器回调
 */
class MoveFriendToGroupCallback extends ApiCallback {
    final MoveToGroupActivity activity;
    final FriendGroup friend;

    MoveFriendToGroupCallback(MoveToGroupActivity activity, Context context, FriendGroup friend) {
        super(context);
        this.activity = activity;
        this.friend = friend;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        if (activity.isFromUnFriend) {
            StrangerGroupBelong.saveBelongGroup(activity.userName, activity.customerId, activity.groupName, activity.groupId);
        }
        // The service takes a list of user names; here the list holds only the one user being
        // moved.
        ArrayList<String> groupFriends = new ArrayList<String>();
        groupFriends.add(String.valueOf(activity.userName));
        FriendGroupService.startMoveFriend(activity, friend.getId(), groupFriends);
        activity.finishWithResult();
    }
    
    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        // previousGroupName was saved before the new name was shown. Restoring it makes the list
        // display the group held before the failed request.
        activity.groupName = activity.previousGroupName;
        activity.adapter.notifyDataSetChanged();
        activity.showToastText(error.getMessage());
    }
}
