package com.evsaza.bestface;

import android.text.Editable;
import android.text.TextWatcher;

class FriendGroupNameWatcher
  implements TextWatcher
{
  final EditFriendGroupsActivity activity;
  
  FriendGroupNameWatcher(EditFriendGroupsActivity paramEditFriendGroupsActivity)
  {
    activity = paramEditFriendGroupsActivity;
  }
  
  @Override
  public void afterTextChanged(Editable paramEditable)
  {
    // Any edit marks the name changed, even one that restores the original text. The update then
    // sends the name.
    activity.nameChanged = true;
  }
  
  @Override
  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
  
  @Override
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
}
