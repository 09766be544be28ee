/*
 * Turns pull-to-refresh and load-more gestures into list requests without the full loading view. A
 * refresh restarts at 0. Load-more starts after the coupons already held; for example, 20 held
 * gives start 20 and curPage 3.
 */
package com.evsaza.bestface.fragment;

import com.evsaza.bestface.view.RefreshListLayout;

class CouponRefreshListener implements RefreshListLayout.OnLoadListener {

        final CouponListFragment fragment;
        CouponRefreshListener(CouponListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
            fragment.requestCoupons(0, 10, true, false);
        }

        @Override
        public void onLoadMore() {
            int start = fragment.coupons.size();
            fragment.requestCoupons(start, 10, false, false);
        }

    }
