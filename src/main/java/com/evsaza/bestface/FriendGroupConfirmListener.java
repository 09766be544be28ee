package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class FriendGroupConfirmListener
  implements DialogUtils.ButtonClickListener
{
  final EditFriendGroupsActivity activity;
  
  FriendGroupConfirmListener(EditFriendGroupsActivity paramEditFriendGroupsActivity)
  {
    activity = paramEditFriendGroupsActivity;
  }
  
  @Override
  public void onButtonClick(Dialog paramDialog, int paramInt)
  {
    paramDialog.dismiss();
    if (paramInt == 1)
    {
      // -1 marks a group that does not exist yet
      if (activity.groupId == -1L) {
        activity.createGroup();
      } else {
        activity.updateGroup();
      }
    }
    else if (paramInt == 0) {
      activity.finish();
    }
  }
}
