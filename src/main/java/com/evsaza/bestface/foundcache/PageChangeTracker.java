/*
 * Logs an analytics event naming the page when the found screen's pager selects page 0 or 1; the
 * scroll callbacks do nothing.
 */
package com.evsaza.bestface.foundcache;

import android.support.v4.view.ViewPager;

import com.evsaza.businessadapter.stats.EventTracker;

class PageChangeTracker implements ViewPager.OnPageChangeListener {
    final FoundFragment owner;

    PageChangeTracker(FoundFragment foundFragment) {
        owner = foundFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 is the recommend page and 1 the nearby page, matching FoundPagerAdapter.
        if (position == 0) {
            EventTracker.logEvent(owner.getActivity(), "FoundRecommend");
        } else if (position == 1) {
            EventTracker.logEvent(owner.getActivity(), "FoundNearbyBoss");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
