package com.evsaza.bestface.order.normal;

import android.support.v4.view.ViewPager;

class PagerRefreshListener implements com.d.a.a.c.d<ViewPager> {
    
    final OrderDetailPagerActivity activity;

    PagerRefreshListener(OrderDetailPagerActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards the callback to the activity's pager refresh; the refresh view passed in is not
     * read.
     */
    @Override
    public void a(com.d.a.a.c<ViewPager> refreshView) {
        activity.pager.refresh();
    }
}
