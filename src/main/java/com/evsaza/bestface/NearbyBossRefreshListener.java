/*
 * Answers pull-to-refresh on the nearby-boss list by getting a location to the activity.
 */
package com.evsaza.bestface;

import com.baidu.location.BDLocation;
import com.evsaza.bestface.order.LocationManager2;
import com.evsaza.bestface.view.RefreshListLayout;

class NearbyBossRefreshListener implements RefreshListLayout.OnLoadListener {
    
    final NearbyBossActivity activity;
    
    NearbyBossRefreshListener(NearbyBossActivity ctx) {
        activity = ctx;
    }
    
    @Override
    public void onRefresh() {
        BDLocation loc = LocationManager2.getInstance().getLastLocation();
        // A cached last location goes straight to onLocationReceived; with none yet,
        // LocationManager2 is asked for one, with the activity as the receiver.
        if (loc != null) {
            activity.onLocationReceived(loc);
        } else {
            LocationManager2.getInstance().requestLocation(activity);
        }
    }
    
    @Override
    public void onLoadMore() {
        
    }
}
