package com.evsaza.bestface.order.normal;

import android.support.v4.view.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PagerRefreshListener implements PullToRefreshBase.OnRefreshListener<ViewPager> {
    
    final OrderDetailPagerActivity activity;

    PagerRefreshListener(OrderDetailPagerActivity activity) {
        this.activity = activity;
    }

    /**
     * Pulling past the last order only shows the "no more orders" text, so the pull is closed
     * again; the refresh view passed in is not read.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ViewPager> refreshView) {
        activity.pager.onRefreshComplete();
    }
}
