/*
 * Marks the group name as edited so an update sends the new name; only afterTextChanged does
 * anything.
 */
package com.evsaza.bestface;

import android.text.Editable;
import android.text.TextWatcher;

class FriendGroupNameWatcher
  implements TextWatcher
{
  final EditFriendGroupsActivity activity;
  
  FriendGroupNameWatcher(EditFriendGroupsActivity editFriendGroupsActivity)
  {
    activity = editFriendGroupsActivity;
  }
  
  @Override
  public void afterTextChanged(Editable s)
  {
    // Set on any change, even one that restores the old text, and never cleared here.
    activity.nameChanged = true;
  }
  
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
  
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
