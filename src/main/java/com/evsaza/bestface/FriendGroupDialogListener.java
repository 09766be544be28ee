package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class FriendGroupDialogListener
  implements DialogUtils.ButtonClickListener
{
  final EditFriendGroupsActivity activity;
  
  FriendGroupDialogListener(EditFriendGroupsActivity paramEditFriendGroupsActivity)
  {
    activity = paramEditFriendGroupsActivity;
  }
  
  @Override
  public void onButtonClick(Dialog paramDialog, int paramInt)
  {
    paramDialog.dismiss();
    // Only button 1 deletes the group. Other buttons just close the dialog.
    if (paramInt == 1) {
      activity.deleteGroup();
    }
  }
}
