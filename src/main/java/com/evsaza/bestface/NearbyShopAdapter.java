/*
 * Passes the shop list and its RecyclerView to DiscoverAdapter for display and keeps the owning
 * NearbyShopActivity; its loadData override adds no loading of its own.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.evsaza.bestface.foundcache.DiscoverAdapter;

import java.util.List;

class NearbyShopAdapter extends DiscoverAdapter {
    
    final NearbyShopActivity activity;
    
    NearbyShopAdapter(NearbyShopActivity ctx, Context context, List objects,
            RecyclerView listView) {
        super(context, objects, listView);
        activity = ctx;
    }
    
    @Override
    public void loadData() {
        
    }
}
