/*
 * Turns pull-to-refresh and load-more gestures into assets requests of 20 rows.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.view.RefreshListLayout;

/**
 * 资产列表加载更多
 */
class AssetsRefreshListener implements RefreshListLayout.OnLoadListener {

    final MyAssetsListActivity activity;

    AssetsRefreshListener(MyAssetsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadAssets(0, 20, true, false);
    }

    @Override
    public void onLoadMore() {
        // The next offset is the number of rows already held; for example, after two full pages,
        // 40 rows give offset 40.
        int offset = activity.dataList.size();
        activity.loadAssets(offset, 20, false, false);
    }
}
