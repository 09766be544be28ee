/*
 * Logs an analytics event for each tab selection in ChatAndFriendFragment's pager, running
 * alongside the fragment's own onPageSelected. Scroll callbacks are ignored.
 */
package com.evsaza.bestface.fragment;

import android.support.v4.view.ViewPager;

import com.evsaza.businessadapter.stats.EventTracker;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final ChatAndFriendFragment fragment;

    TabPageChangeListener(ChatAndFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only the two existing pages are logged: 0 for chat and 1 for friends.
        if (position == 0) {
            EventTracker.logEvent(fragment.getActivity(), "ChatListSwitchChat");
        } else if (position == 1) {
            EventTracker.logEvent(fragment.getActivity(), "ChatListSwitchFriend");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
