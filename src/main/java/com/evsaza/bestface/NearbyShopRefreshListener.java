/*
 * Holds the NearbyShopActivity so the PullRefreshLayout's refresh callback can reach it.
 */
package com.evsaza.bestface;

import com.baoyz.widget.PullRefreshLayout;

class NearbyShopRefreshListener implements PullRefreshLayout.OnRefreshListener {
    
    final NearbyShopActivity activity;
    
    NearbyShopRefreshListener(NearbyShopActivity ctx) {
        activity = ctx;
    }
    
    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the nearby shops.
        activity.loadNearbyShops();
    }
}
