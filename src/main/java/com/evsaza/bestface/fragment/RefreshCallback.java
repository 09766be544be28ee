/*
 * Links a RefreshListLayout's pull-to-refresh and load-more gestures to ChildShopListFragment.
 * Refresh calls loadShops(false); load-more asks requestPage for 20 items starting at the current
 * subbranches count, but only when searchText is empty.
 */
package com.evsaza.bestface.fragment;

import android.text.TextUtils;

import com.evsaza.bestface.view.RefreshListLayout;

class RefreshCallback implements RefreshListLayout.OnLoadListener {
    final ChildShopListFragment owner;

    RefreshCallback(ChildShopListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.loadShops(false);
    }

    @Override
    public void onLoadMore() {
        if (TextUtils.isEmpty(owner.searchText))
            owner.requestPage(owner.subbranches.size(), 20, false, false, false);
    }
}
