/*
 * Loads which group a friend currently belongs to. On success it parses the response's data
 * object, copies groupId, friendId and groupName into the activity and redraws the list. When the
 * screen was not opened for a non-friend, it also stores that membership under the given user
 * name. On failure it only shows the server message.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.model.StrangerGroupBelong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取好友当前所在分组的回调
 */
class MoveToGroupInfoCallback extends ApiCallback {
    final MoveToGroupActivity activity;
    final String userName;
    
    MoveToGroupInfoCallback(MoveToGroupActivity activity, Context context, String userName) {
        super(context);
        this.activity = activity;
        this.userName = userName;
        
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        try {
            String tmp = response.toString();
            // The response goes through nullsToEmpty as a string and is parsed again before any
            // field is read.
            tmp = ApiCallback.nullsToEmpty(tmp);
            JSONObject json = new JSONObject(tmp);
            JSONObject data = json.optJSONObject("data");
            // A reply without a data object leaves the activity's group fields untouched and saves
            // nothing.
            if (data == null) {
                return;
            }
            activity.groupId = data.optLong("groupId");
            activity.customerId = data.optLong("friendId");
            activity.groupName = data.optString("groupName");
            activity.adapter.notifyDataSetChanged();
            // The membership is stored only when isFromUnFriend is false, keyed by the user name
            // passed to this callback.
            if (!activity.isFromUnFriend) {
                StrangerGroupBelong.saveBelongGroup(userName, activity.customerId, activity.groupName, activity.groupId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.showToastText(error.getMessage());
    }
}
