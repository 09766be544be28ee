/*
 * Backs ConsumerShopListActivity's RecyclerView with DiscoverAdapter, passing the data list and
 * the head-view flag straight through. It overrides loadData with an empty body, so a call to
 * loadData on this adapter does nothing.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.evsaza.bestface.foundcache.DiscoverAdapter;

import java.util.List;

class ConsumerShopListAdapter extends DiscoverAdapter {

    final ConsumerShopListActivity activity;

    ConsumerShopListAdapter(ConsumerShopListActivity activity, Context context,
            List data, RecyclerView recyclerView, boolean headView) {
        super(context, data, recyclerView, headView);
        this.activity = activity;
    }
    
    @Override
    public void loadData() {
    }

}
