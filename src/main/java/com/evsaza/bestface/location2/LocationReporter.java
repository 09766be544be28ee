/*
 * Keeps one reporter that listens to LocationManager2 and posts the device position for an IM
 * account to the server. A position is sent only when no report has succeeded yet or it lies at
 * least 50 CoordinateUtils.distance units from lastPosition, which LocationSaveCallback sets only
 * after a successful post, so a failed post lets the next fix try again. start creates or reuses
 * the instance and sends the last known fix at once; stop clears the account and drops the
 * instance.
 */
package com.evsaza.bestface.location2;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.im.IMBackgroundService;
import com.evsaza.bestface.model.GlobalSettings;
import com.evsaza.bestface.order.LocationManager2;
import com.evsaza.utils.Logger;
import com.evsaza.utils.a.CoordinateUtils;
import com.evsaza.utils.a.GeoPoint;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationReporter implements LocationManager2.LocationListener {

    /**
     * Read and replaced only inside the synchronized static methods, which share the class lock.
     */
    private static LocationReporter instance;
    private String account;
    public static long lastSendTime;
    /**
     * Package-private so LocationSaveCallback can write it; null until the first successful post,
     * so the first fix is always sent.
     */
    GeoPoint lastPosition;

    /**
     * An empty account is ignored entirely; an existing instance keeps its own account, and the
     * one passed in only seeds a new instance.
     */
    public synchronized static void start(Context context, String account) {
        if (!TextUtils.isEmpty(account)) {
            if (instance == null) {
                instance = new LocationReporter();
                instance.account = account;
            }
            instance.startLocating(context);
        }
    }

    public synchronized static void stop() {
        if (instance != null) {
            instance.stopLocating();
            instance = null;
        }
    }

    /**
     * Clearing the account makes sendToServer skip any later post from this instance.
     */
    private void stopLocating() {
        Logger.log(getClass(), "停止定位");

        account = null;
    }

    /**
     * Starts reporting for the IM service's current account, falling back to
     * the one stored in GlobalSettings.
     */
    public synchronized static void start(Context context) {
        if (instance == null) {
            instance = new LocationReporter();
            instance.account = IMBackgroundService.getCurrentAction();
            if (TextUtils.isEmpty(instance.account)) {
                instance.account = GlobalSettings.getGlobalSettings().getImCurrUser();
            }
        }
        // A new instance that found no account is still kept but does not start locating.
        if (!TextUtils.isEmpty(instance.account)) {
            instance.startLocating(context);
        }
    }

    /**
     * Registers as a listener and also checks the client's last known fix, so a report can go out
     * before the next location update.
     */
    private void startLocating(Context context) {
        Logger.log(getClass(), "开始定位");
        LocationManager2.getInstance().addListener(this);
        LocationClient client = LocationManager2.getInstance().getLocationClient();
        if (client != null) {
            BDLocation location = client.getLastKnownLocation();
            if (location != null) {
                GeoPoint pos = new GeoPoint(location.getLatitude(), location.getLongitude());
                // Only report after moving at least 50 from the last reported position
                if (lastPosition == null
                        || CoordinateUtils.distance(pos, lastPosition) >= 50) {
                    sendToServer(pos.getLatitude(), pos.getLongitude(), account);
                }
            }
        }
    }

    /**
     * Does nothing for an empty account; the callback carries the coordinates so they become
     * lastPosition only if the server accepts them.
     */
    private void sendToServer(double latitude, double longitude, String account) {
        Logger.log(getClass(), "sendToServer:" + latitude + "," + longitude);

        if (!TextUtils.isEmpty(account)) {
            String url = ServerConfig.toApiUrl("/any/gis/save.json");

            JSONObject params = new JSONObject();
            try {
                params.put("loginAccount", account);
                params.put("longitude", longitude);
                params.put("latitude", latitude);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HttpClient.request(url, params,
                    new LocationSaveCallback(this, LPApplicationLike.getContext(), latitude, longitude), true, false, false);
        }
    }

    /**
     * Applies the same distance check as startLocating to each fix from LocationManager2.
     */
    @Override
    public void onLocationReceived(BDLocation location) {
        if (location != null) {
            GeoPoint pos = new GeoPoint(location.getLatitude(), location.getLongitude());
            Logger.log(getClass(), "listener:" + location.getLatitude() + "," + location.getLongitude());
            if (lastPosition == null || CoordinateUtils.distance(pos, lastPosition) >= 50) {
                sendToServer(pos.getLatitude(), pos.getLongitude(), account);
            }
        }
    }

}
