/*
 * Shop row holder whose info click asks the owning adapter to load data; when DiscoverAdapter
 * creates it, both adapter arguments are the same object.
 */
package com.evsaza.bestface.foundcache;

import android.content.Context;

class DiscoverHolder extends FoundShopViewHolder {
    final DiscoverAdapter adapter;

    DiscoverHolder(DiscoverAdapter discoverAdapter, Context context, boolean showDivider, DiscoverAdapter adapter1) {
        super(context, showDivider, adapter1);
        adapter = discoverAdapter;
    }

    @Override
    public void onInfoClick() {
        adapter.loadData();
    }
}
