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
  
  FriendGroupDeleteCallback(EditFriendGroupsActivity paramEditFriendGroupsActivity, Context paramContext)
  {
    super(paramContext);
    activity = paramEditFriendGroupsActivity;
  }
  
  @Override
  public void onSuccess(JSONObject paramJSONObject)
  {
    // The local group is removed only after the server confirms, and then the screen closes.
    super.onSuccess(paramJSONObject);
    FriendGroupService.startDeleteGroup(activity, activity.groupId);
    activity.finish();
  }
  
  @Override
  public void onFailure(RequestError paramRequestError)
  {
    super.onFailure(paramRequestError);
    activity.showToast2(paramRequestError.getMessage());
  }
}
