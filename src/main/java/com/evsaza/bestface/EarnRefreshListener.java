/*
 * Maps refresh and load-more gestures on the earnings list to loadPage calls of 20 rows.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.view.RefreshListLayout;

/**
 * 加载更多的收益明细
 */
class EarnRefreshListener implements RefreshListLayout.OnLoadListener {

    final MyFinancialEarnActivity activity;

    EarnRefreshListener(MyFinancialEarnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadPage(0, 20, true, false);
    }

    @Override
    public void onLoadMore() {//加载更多
        // pageData.size() counts the stored rows and is used as the next offset; for example, 20
        // rows give offset 20.
        int offset = activity.pageData.size();
        activity.loadPage(offset, 20, false, false);
    }
}
