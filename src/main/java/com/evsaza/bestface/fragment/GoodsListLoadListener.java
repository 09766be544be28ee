/*
 * Routes pull-to-refresh and load-more to GoodsListFragment.loadGoods. A pull clears and reloads
 * from offset 0, load-more appends from the current size, and neither shows the loading view.
 */
package com.evsaza.bestface.fragment;

import com.evsaza.bestface.view.RefreshListLayout;

class GoodsListLoadListener implements RefreshListLayout.OnLoadListener {
    final GoodsListFragment fragment;

    GoodsListLoadListener(GoodsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadGoods(0, 20, true, false);
    }

    @Override
    public void onLoadMore() {
        fragment.loadGoods(fragment.goodsList.size(), 20, false, false);
    }
}
