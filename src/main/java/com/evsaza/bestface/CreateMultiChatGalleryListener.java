/*
 * When a user is removed from the friend gallery, drops that name from the friend adapter's
 * selected names, then refreshes both lists and the confirm button.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.view.FriendGallery;

class CreateMultiChatGalleryListener implements FriendGallery.OnUserRemoveListener {
    final CreateMultiChatActivity activity;
    CreateMultiChatGalleryListener(CreateMultiChatActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onUserRemoved(String username) {
        activity.friendAdapter.getSelectedNames().remove(username);
        activity.friendAdapter.notifyDataSetChanged();
        // The search adapter may not exist yet, so it is refreshed only when set.
        if (activity.searchAdapter != null) {
            activity.searchAdapter.notifyDataSetChanged();
        }
        activity.updateConfirmButton();
    }
}
