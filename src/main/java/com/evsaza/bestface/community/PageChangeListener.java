/*
 * Logs an analytics event when the community pager selects a page, one name for position 0 and
 * another for 1; other positions and scroll callbacks are ignored. The fragment is kept only to
 * supply the activity for logging.
 */
package com.evsaza.bestface.community;

import android.support.v4.view.ViewPager;

import com.evsaza.businessadapter.stats.EventTracker;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final CommunityFragment fragment;

    PageChangeListener(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            EventTracker.logEvent(fragment.getActivity(), "CommunityDynamic");
        } else if (position == 1) {
            EventTracker.logEvent(fragment.getActivity(), "CommunityContacts");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
