/*
 * Connects the search box of SelectShareShopOrGoodsActivity to its goods loading. A search and a
 * box cleared to empty both empty the goods list, reattach the adapter, reload the first page of
 * 20 using goodName with true as the last argument, and hide the keyboard.
 */
package com.evsaza.bestface;

import android.text.Editable;

import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.LPSearchView;

/**
 * 店铺商品搜索监听器
 */
class ShopGoodsSearchListener implements LPSearchView.OnSearchEventListener {
    final SelectShareShopOrGoodsActivity activity;

    ShopGoodsSearchListener(SelectShareShopOrGoodsActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads the query from searchView, not from the text argument. It then clears results,
     * reattaches the adapter and reloads the first 20 from offset 0.
     */
    @Override
    public void onSearch(String text) {
        activity.goodName = activity.searchView.getContentText();
        activity.goods.clear();
        activity.goodsListLayout.setAdapter(activity.goodsAdapter);
        // The footer shows the finish text until the reply to the new request sets it again.
        activity.goodsListLayout.showFinishText();
        activity.loadGoods(0, 20, true, activity.userId, activity.goodName, true);
        AppUtils.hideSoftInput(activity);
    }

    @Override
    public void onEditTextChanged(Editable s) {
        // Only an edit that empties the box triggers a reload, with goodName reset to empty so
        // that the unfiltered list comes back. Other edits wait for onSearch.
        if (s.length() == 0) {
            activity.goodName = "";
            activity.goods.clear();
            activity.goodsListLayout.setAdapter(activity.goodsAdapter);
            activity.loadGoods(0, 20, true, activity.userId, activity.goodName, true);
            AppUtils.hideSoftInput(activity);
        }
    }

    @Override
    public void onOptionClick() {
    }
}
