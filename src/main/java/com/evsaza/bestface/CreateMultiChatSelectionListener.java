/*
 * Reacts to taps on friend list items according to the activity's isMemberDetail mode. In member
 * detail mode, a tap opens the user card and check changes are ignored. Otherwise, a check change
 * updates the confirm button, records the selection and clears the gallery's search text. Long
 * clicks do nothing.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.im.FriendListAdapter;
import com.evsaza.bestface.usercard.UserCardActivity;

class CreateMultiChatSelectionListener implements FriendListAdapter.CheckActionListener {
    final CreateMultiChatActivity activity;
    CreateMultiChatSelectionListener(CreateMultiChatActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemLongClick(ApplyFriendItem item) {
        // do nothing
    }
    @Override
    public void onItemClick(ApplyFriendItem item) {
        if (activity.isMemberDetail) {
            UserCardActivity.open(activity.context, item.getUserName(), false);
        }
    }
    @Override
    public void onItemCheckChanged(ApplyFriendItem item, boolean checked) {
        if (!activity.isMemberDetail) {
            activity.updateConfirmButton();
            activity.setItemSelected(item, checked);
            activity.friendGallery.getSearchEditText().setText("");
        }
    }
}
