package com.evsaza.bestface.order;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evsaza.bestface.LPApplicationLike;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位管理：共用一个百度定位客户端，把每次定位结果分发给当前登记的监听者
 */
public class LocationManager2 {

    public interface LocationListener {
        void onLocationReceived(BDLocation location);
    }

    private static LocationManager2 instance;

    private LocationClient locationClient;
    private final List<LocationListener> listeners = new ArrayList<LocationListener>();
    private BDLocation lastLocation;

    public static synchronized LocationManager2 getInstance() {
        if (instance == null) {
            instance = new LocationManager2();
        }
        return instance;
    }

    private LocationManager2() {
    }

    public LocationClient getLocationClient() {
        return locationClient;
    }

    public BDLocation getLastLocation() {
        return lastLocation;
    }

    /**
     * Registers the listener and starts locating if it isn't running; each later fix reaches it.
     */
    public void addListener(LocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (locationClient == null || !locationClient.isStarted()) {
            start();
        }
    }

    /**
     * Registers the listener and asks for a new fix at once.
     */
    public void requestLocation(LocationListener listener) {
        addListener(listener);
        locationClient.requestLocation();
    }

    /**
     * Stops locating and forgets every listener, so no screen that has gone hears of later fixes.
     */
    public void stop() {
        listeners.clear();
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    private void start() {
        if (locationClient == null) {
            locationClient = new LocationClient(LPApplicationLike.getContext());
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");
            option.setScanSpan(0);
            option.setIsNeedAddress(true);
            option.setOpenGps(true);
            locationClient.setLocOption(option);
            locationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    dispatch(location);
                }
            });
        }
        locationClient.start();
    }

    private void dispatch(BDLocation location) {
        // A failed fix (type 62) is not kept as the last location.
        if (location != null && location.getLocType() != BDLocation.TypeCriteriaException) {
            lastLocation = location;
        }
        for (LocationListener listener : new ArrayList<LocationListener>(listeners)) {
            listener.onLocationReceived(location);
        }
    }
}
