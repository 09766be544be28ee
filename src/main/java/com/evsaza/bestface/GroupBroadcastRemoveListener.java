/*
 * When a user is removed from the selected-friend gallery, it unchecks that name, redraws both
 * lists and updates the confirm button.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.view.FriendGallery;

class GroupBroadcastRemoveListener implements FriendGallery.OnUserRemoveListener {

    final GroupBroadcastOperateActivity activity;

    GroupBroadcastRemoveListener(GroupBroadcastOperateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserRemoved(String userName) {
        // Removing the name from the collection returned by getCheckedNames is what unchecks it.
        activity.friendAdapter.getCheckedNames().remove(userName);
        activity.friendAdapter.notifyDataSetChanged();
        // The search adapter may be null, so it is redrawn only when it exists.
        if (activity.searchAdapter != null) {
            activity.searchAdapter.notifyDataSetChanged();
        }
        activity.updateConfirmButton();
    }
}
