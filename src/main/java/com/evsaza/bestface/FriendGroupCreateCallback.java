/*
 * After the server creates a friend group, starts FriendGroupService with the new id, the trimmed
 * name and the member names, then closes the screen; a failure shows the message and leaves the
 * screen open.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.service.FriendGroupService;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class FriendGroupCreateCallback
  extends ApiCallback
{
  final EditFriendGroupsActivity activity;
  
  FriendGroupCreateCallback(EditFriendGroupsActivity editFriendGroupsActivity, Context context)
  {
    super(context);
    activity = editFriendGroupsActivity;
  }
  
  @Override
  public void onSuccess(JSONObject response)
  {
    super.onSuccess(response);
    JSONObject data = response.optJSONObject("data");
    // Stays 0 when the response has no data object or no groupId.
    long groupId = 0L;
    if (data != null) {
      groupId = data.optLong("groupId");
    }
    FriendGroupService.startCreateGroup(activity, groupId, activity.groupNameEdit.getText().toString().trim(), activity.memberNames);
    activity.finish();
  }
  
  @Override
  public void onFailure(RequestError error)
  {
    super.onFailure(error);
    activity.showToastText(error.getMessage());
  }
}
