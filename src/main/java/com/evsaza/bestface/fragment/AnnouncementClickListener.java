/*
 * Opens the announcement message list with the fragment's last known unread count and records type
 * 5 as pending, so that ChatAndFriendFragment.onResume marks that type read on return.
 */
package com.evsaza.bestface.fragment;

import android.view.View;

import com.evsaza.bestface.MessageListActivity;
import com.evsaza.businessadapter.stats.EventTracker;

class AnnouncementClickListener implements View.OnClickListener {
    final ChatAndFriendFragment fragment;

    AnnouncementClickListener(ChatAndFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MessageListActivity.start(fragment.getActivity(), 5, fragment.unreadAnnouncementCount, 2);
        fragment.pendingMessageType = 5;
        EventTracker.logEvent(fragment.getContext(), "Announcement");
    }
}
