/*
 * A tap on the overlay dims the friend list to 10% opacity and shows the search result list.
 */
package com.evsaza.bestface;

import android.view.View;

class GroupBroadcastOverlayClickListener implements View.OnClickListener {

    final GroupBroadcastOperateActivity activity;

    GroupBroadcastOverlayClickListener(GroupBroadcastOperateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.friendListLayout.setAlpha(0.1f);
        activity.searchListLayout.setVisibility(View.VISIBLE);
    }
}
