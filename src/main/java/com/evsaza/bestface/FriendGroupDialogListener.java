/*
 * Delete-confirm dialog handler: it always dismisses, and only button 1 calls deleteGroup.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class FriendGroupDialogListener
  implements DialogUtils.ButtonClickListener
{
  final EditFriendGroupsActivity activity;
  
  FriendGroupDialogListener(EditFriendGroupsActivity editFriendGroupsActivity)
  {
    activity = editFriendGroupsActivity;
  }
  
  @Override
  public void onButtonClick(Dialog dialog, int index)
  {
    dialog.dismiss();
    if (index == 1) {
      activity.deleteGroup();
    }
  }
}
