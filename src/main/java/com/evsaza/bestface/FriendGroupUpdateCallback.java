/*
 * After a successful update request, starts FriendGroupService with the group id, the name and the
 * member names, then closes the screen; a failure shows the message.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.service.FriendGroupService;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class FriendGroupUpdateCallback
  extends ApiCallback
{
  final EditFriendGroupsActivity activity;
  
  FriendGroupUpdateCallback(EditFriendGroupsActivity editFriendGroupsActivity, Context context)
  {
    super(context);
    activity = editFriendGroupsActivity;
  }
  
  @Override
  public void onSuccess(JSONObject response)
  {
    super.onSuccess(response);
    // A null name is passed when the field was never edited, and the trimmed text otherwise.
    String groupName = null;
    if (activity.nameChanged) {
      groupName = activity.groupNameEdit.getText().toString().trim();
    }
    FriendGroupService.startUpdateGroup(activity, activity.groupId, groupName, activity.memberNames);
    activity.finish();
  }
  
  @Override
  public void onFailure(RequestError error)
  {
    super.onFailure(error);
    activity.showToastText(error.getMessage());
  }
}
