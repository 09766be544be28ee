package com.evsaza.bestface.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evsaza.utils.a.GeoPoint;

/**
 * Result of the location request started in loadData or by the retry text.
 */
class LocationResultReceiver extends BroadcastReceiver {
    final SelectCityFragment fragment;

    LocationResultReceiver(SelectCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A failed location keeps the previous locationInfo, so a city found earlier stays shown.
        if (intent.getBooleanExtra("com.evsaza.bestface.service.LocationService.result", false)) {
            fragment.locationInfo = (GeoPoint) intent
                    .getParcelableExtra("com.evsaza.bestface.service.LocationService.data");
        }
        fragment.locating = false;
        fragment.updateLocationView();
    }
}
