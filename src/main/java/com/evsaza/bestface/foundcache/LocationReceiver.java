/*
 * Receives location broadcasts and passes the point to the fragment's foundManager and presenter,
 * clearing both when the broadcast carries no point.
 */
package com.evsaza.bestface.foundcache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evsaza.utils.a.GeoPoint;

class LocationReceiver extends BroadcastReceiver {
    final RecommendFragment fragment;

    LocationReceiver(RecommendFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        GeoPoint location = intent.getParcelableExtra("com.evsaza.bestface.service.LocationService.data");
        if (location != null) {
            fragment.foundManager.setSelected(location);
            fragment.presenter.setLocation(location);
            fragment.presenter.notifyLocation();
            // A valid point also notifies the presenter and recomputes the encoded area.
            fragment.updateEncodedArea();
        } else {
            fragment.foundManager.setSelected((GeoPoint) null);
            fragment.presenter.setLocation((GeoPoint) null);
        }

        // Data is refreshed only once after location service is enabled, and clearing the flag
        // keeps later broadcasts from reloading it.
        if (fragment.locationServiceEnabled) {
            fragment.refreshData();
            fragment.locationServiceEnabled = false;
        }

    }
}
