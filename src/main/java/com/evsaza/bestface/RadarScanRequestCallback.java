/*
 * Handles each radar request result. While scanning, a success passes the response to
 * parseNearbyUsers and schedules locationUpdater; when not scanning, a success does nothing more.
 * A failure calls reportAppStart and shows the error message.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class RadarScanRequestCallback extends ApiCallback
{
    private final RadarScanActivity activity;
    private final boolean isScanning;

    RadarScanRequestCallback(RadarScanActivity activity, Context context, boolean isScanning)
    {
        super(context);
        this.activity = activity;
        this.isScanning = isScanning;
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        super.onSuccess(response);

        if (isScanning)
        {
            activity.parseNearbyUsers(response);
            // Posting through profileImage runs locationUpdater on that view's UI thread after a
            // 1500 ms delay.
            activity.profileImage.postDelayed(activity.locationUpdater, 1500);
        }
    }

    @Override
    public void onFailure(RequestError error)
    {
        super.onFailure(error);
        activity.reportAppStart();
        activity.showToastText(error.getMessage());
    }
}
