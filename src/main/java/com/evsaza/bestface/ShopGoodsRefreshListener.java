/*
 * Drives paging of SelectShareShopOrGoodsActivity's goods list. A pull refresh reloads 20 items
 * from offset 0, and load-more asks for the next 20 starting at the current item count, both
 * filtered by the current goodName.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.view.RefreshListLayout;

/**
 * 店铺商品刷新监听器
 */
class ShopGoodsRefreshListener implements RefreshListLayout.OnLoadListener {
    final SelectShareShopOrGoodsActivity activity;

    ShopGoodsRefreshListener(SelectShareShopOrGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadGoods(0, 20, true, activity.userId, activity.goodName, false);
    }

    @Override
    public void onLoadMore() {
        // The offset equals the number of items already loaded. For example, with 40 goods shown,
        // the next request starts at offset 40.
        int position = activity.goods.size();
        activity.loadGoods(position, 20, false, activity.userId, activity.goodName, false);
    }
}
