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
  
  FriendGroupUpdateCallback(EditFriendGroupsActivity paramEditFriendGroupsActivity, Context paramContext)
  {
    super(paramContext);
    activity = paramEditFriendGroupsActivity;
  }
  
  @Override
  public void onSuccess(JSONObject paramJSONObject)
  {
    super.onSuccess(paramJSONObject);
    // The name is passed only when it was edited. Otherwise null is passed along with the members.
    String str = null;
    if (activity.nameChanged) {
      str = activity.groupNameEdit.getText().toString().trim();
    }
    FriendGroupService.startUpdateGroup(activity, activity.groupId, str, activity.memberNames);
    activity.finish();
  }
  
  @Override
  public void onFailure(RequestError paramRequestError)
  {
    super.onFailure(paramRequestError);
    activity.showToast2(paramRequestError.getMessage());
  }
}
