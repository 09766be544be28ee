/*
 * Reacts to search view events by clearing the goods list and reloading it from offset 0 in
 * retry-on-empty mode.
 */
package com.evsaza.bestface;

import android.text.Editable;

import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.LPSearchView;

class GoodsSearchListener implements LPSearchView.OnSearchEventListener {
    final NoSelectGoodsCommissionActivity activity;

    GoodsSearchListener(NoSelectGoodsCommissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearch(String keyword) {
        activity.goodsList.clear();
        activity.goodsListView.setAdapter(activity.goodsAdapter);
        activity.loadGoods(0, 20, true, true);
        AppUtils.hideSoftInput(activity);
    }

    @Override
    public void onEditTextChanged(Editable editable) {
        // Typing only stores the keyword. Clearing the field empties the list and reloads with an
        // empty keyword, so the unfiltered list returns without pressing search.
        if (0 < editable.length()) {
            activity.searchKeyword = editable.toString();
        } else {
            activity.goodsList.clear();
            activity.goodsListView.setAdapter(activity.goodsAdapter);
            activity.searchKeyword = "";
            activity.loadGoods(0, 20, true, true);
        }
    }

    @Override
    public void onOptionClick() {
    }
}
