/*
 * One callback per position report, holding the coordinates that were sent. On success it stores
 * them as the reporter's lastPosition, the reference point for the next distance check; on failure
 * it only defers to ApiCallback, so lastPosition stays at the older point.
 */
package com.evsaza.bestface.location2;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.utils.a.GeoPoint;

import org.json.JSONObject;

class LocationSaveCallback extends ApiCallback {

    final LocationReporter loc;
    final double latitude, longitude;

    LocationSaveCallback(LocationReporter loc, Context context, double latitude,
            double longitude) {
        super(context);
        this.loc = loc;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onSuccess(JSONObject result) {
        super.onSuccess(result);
        // Remember the position the server accepted
        loc.lastPosition = new GeoPoint(latitude, longitude);
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
    }

}
