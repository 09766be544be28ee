/*
 * Button handler for the friend group confirm dialog: after dismissing, button 1 creates or
 * updates the group by groupId, and button 0 closes the screen without saving.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class FriendGroupConfirmListener
  implements DialogUtils.ButtonClickListener
{
  final EditFriendGroupsActivity activity;
  
  FriendGroupConfirmListener(EditFriendGroupsActivity editFriendGroupsActivity)
  {
    activity = editFriendGroupsActivity;
  }
  
  @Override
  public void onButtonClick(Dialog dialog, int index)
  {
    dialog.dismiss();
    if (index == 1)
    {
      // -1 marks a group that does not exist yet
      if (activity.groupId == -1L) {
        activity.createGroup();
      } else {
        activity.updateGroup();
      }
    }
    else if (index == 0) {
      activity.finish();
    }
  }
}
