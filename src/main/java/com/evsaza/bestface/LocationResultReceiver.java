/*
 * Broadcast receiver that copies a location service result into the area selection activity: on
 * success it stores the parcelled GeoPoint and marks the fix as found, otherwise it marks the fix
 * as failed.
 */
package com.evsaza.bestface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evsaza.utils.a.GeoPoint;

class LocationResultReceiver extends BroadcastReceiver {
    final NewSelectAreaActivity activity;

    LocationResultReceiver(NewSelectAreaActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent
                .getBooleanExtra(
                        "com.evsaza.bestface.service.LocationService.result", false)) {
            activity.locationInfo = (GeoPoint) intent
                    .getParcelableExtra("com.evsaza.bestface.service.LocationService.data");
            activity.locateSuccess = true;
        } else {
            activity.locateSuccess = false;
        }
        // The locating flag is cleared in both cases before the view is redrawn, so the location
        // row leaves its in-progress state.
        activity.locating = false;
        activity.refreshLocationView();
    }
}
