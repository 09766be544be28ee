// Stand-in for the Baidu Location SDK's client (not served; the location is a device's). The
// device's position comes from a setting, the Java system properties
//   location=<latitude>,<longitude>   location.province, location.city, location.district, location.address
// With no setting there is no fix (type 62), as on a device without a location. Each request answers
// its listeners on the main thread; the fix with an address is given to the search stand-ins as a
// known place.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private BDLocation last;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        final BDLocation location = readSetting();
        last = location;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
        return 0;
    }

    public BDLocation getLastKnownLocation() {
        return last;
    }

    private BDLocation readSetting() {
        BDLocation location = new BDLocation();
        String setting = System.getProperty("location");
        if (setting == null || !setting.contains(",")) {
            return location;
        }
        String[] parts = setting.split(",");
        try {
            location.latitude = Double.parseDouble(parts[0].trim());
            location.longitude = Double.parseDouble(parts[1].trim());
        } catch (NumberFormatException e) {
            return location;
        }
        location.locType = BDLocation.TypeNetWorkLocation;
        location.radius = 30;
        if (option.needAddress) {
            location.province = settingProvince();
            location.city = settingCity();
            location.district = settingDistrict();
            location.addrStr = System.getProperty("location.address");
            if (location.addrStr != null) {
                PoiInfo place = new PoiInfo();
                place.name = location.addrStr;
                place.address = location.addrStr;
                place.city = location.city;
                place.location = new LatLng(location.latitude, location.longitude);
                Places.remember(place);
            }
        }
        return location;
    }

    public static String settingProvince() {
        return System.getProperty("location.province");
    }

    public static String settingCity() {
        return System.getProperty("location.city");
    }

    public static String settingDistrict() {
        return System.getProperty("location.district");
    }
}
