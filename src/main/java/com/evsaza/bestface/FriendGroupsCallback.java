/*
 * Handles the reply to a friend-group change made in FriendGroupsManageActivity. Success only
 * raises the shared friendGroupsChanged flag in the AppState singleton. Failure calls moveGroup
 * with the position and id captured at construction, then toasts the error.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class FriendGroupsCallback extends ApiCallback {

    final FriendGroupsManageActivity activity;
    /**
     * groupPosition and groupId are kept only so they can be passed back unchanged to moveGroup
     * when the request fails.
     */
    final int groupPosition;
    final int groupId;
    
    FriendGroupsCallback(FriendGroupsManageActivity activity, Context context, int groupPosition, int groupId) {
        super(context);
        this.activity = activity;
        this.groupPosition = groupPosition;
        this.groupId = groupId;
    }
    
    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        AppState.getInstance().friendGroupsChanged = true;
    }
    
    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.moveGroup(groupPosition, groupId);
        activity.showToastText(error.getMessage());
    }

}
