/*
 * After a successful delete request, passes the current groupId to FriendGroupService and closes
 * the screen; on failure the message is shown and the screen stays.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.service.FriendGroupService;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class FriendGroupDeleteCallback
  extends ApiCallback
{
  final EditFriendGroupsActivity activity;
  
  FriendGroupDeleteCallback(EditFriendGroupsActivity editFriendGroupsActivity, Context context)
  {
    super(context);
    activity = editFriendGroupsActivity;
  }
  
  @Override
  public void onSuccess(JSONObject response)
  {
    super.onSuccess(response);
    // groupId is read from the activity when the response arrives.
    FriendGroupService.startDeleteGroup(activity, activity.groupId);
    activity.finish();
  }
  
  @Override
  public void onFailure(RequestError error)
  {
    super.onFailure(error);
    activity.showToastText(error.getMessage());
  }
}
