/*
 * DiscoverAdapter subclass whose loadData opens ConsumerShopListActivity with the presenter's
 * location and city, the adapter's getPosition() value and the fragment's selected category and
 * filter ids.
 */
package com.evsaza.bestface.foundcache;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.evsaza.bestface.ConsumerShopListActivity;

import java.util.List;

class ShopListLauncher extends DiscoverAdapter {
    final RecommendFragment fragment;

    ShopListLauncher(RecommendFragment fragment, Context context, List list, RecyclerView recyclerView) {
        super(context, list, recyclerView);
        this.fragment = fragment;
    }

    @Override
    public void loadData() {
        // Nothing opens unless the fragment's adapter exists, a location is known and
        // getPosition() is above zero; for example, a getPosition() of 0 makes loadData do
        // nothing.
        if (fragment.adapter != null && fragment.presenter.getLocation() != null && fragment.adapter.getPosition() > 0)
            ConsumerShopListActivity.start(getContext(), fragment.presenter.getLocation(), fragment.presenter.getCity(), fragment.adapter.getPosition(), fragment.selectedCategoryId, fragment.defaultFilterId);
    }

}
