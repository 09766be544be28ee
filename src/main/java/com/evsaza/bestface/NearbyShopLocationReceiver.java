/*
 * Receives location broadcasts and reloads the nearby shops on each one. A broadcast without the
 * location extra sets currentLocation to null, so the next load runs without a position rather
 * than with the previous one.
 */
package com.evsaza.bestface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evsaza.utils.a.GeoPoint;

class NearbyShopLocationReceiver extends BroadcastReceiver {
    
    final NearbyShopActivity activity;
    
    NearbyShopLocationReceiver(NearbyShopActivity ctx) {
        activity = ctx;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        GeoPoint loc = intent.getParcelableExtra("com.evsaza.bestface.service.LocationService.data");
        if (loc != null) {
            activity.currentLocation = loc;
            activity.loadNearbyShops();
        } else {
            activity.currentLocation = null;
            activity.loadNearbyShops();
        }
    }
}
