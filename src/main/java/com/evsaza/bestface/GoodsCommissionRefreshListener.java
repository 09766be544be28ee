/*
 * Maps the goods list's pull actions to paged loads of 20. Refresh starts at row 0 and replaces
 * the list; load-more starts at the current item count, so 40 loaded items request rows from 40.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.view.RefreshListLayout;

class GoodsCommissionRefreshListener implements RefreshListLayout.OnLoadListener {
    final SpecificSelectGoodsCommissionActivity activity;

    GoodsCommissionRefreshListener(SpecificSelectGoodsCommissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.loadGoods(0, 20, true, false);
    }

    @Override
    public void onLoadMore() {
        int start = this.activity.goods.size();
        this.activity.loadGoods(start, 20, false, false);
    }
}
