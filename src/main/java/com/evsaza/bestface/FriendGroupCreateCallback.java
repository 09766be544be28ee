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
  
  FriendGroupCreateCallback(EditFriendGroupsActivity paramEditFriendGroupsActivity, Context paramContext)
  {
    super(paramContext);
    activity = paramEditFriendGroupsActivity;
  }
  
  @Override
  public void onSuccess(JSONObject paramJSONObject)
  {
    super.onSuccess(paramJSONObject);
    JSONObject localJSONObject = paramJSONObject.optJSONObject("data");
    // The group id stays 0 when data or groupId is absent. The group is still added locally with
    // the trimmed name.
    long l = 0L;
    if (localJSONObject != null) {
      l = localJSONObject.optLong("groupId");
    }
    FriendGroupService.startCreateGroup(activity, l, activity.groupNameEdit.getText().toString().trim(), activity.memberNames);
    activity.finish();
  }
  
  @Override
  public void onFailure(RequestError paramRequestError)
  {
    super.onFailure(paramRequestError);
    activity.showToast2(paramRequestError.getMessage());
  }
}
