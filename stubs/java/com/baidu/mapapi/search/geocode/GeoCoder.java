// Stand-in for the Baidu geocoder (not served; its data is a server's). It answers from the places
// it was given (com.baidu.mapapi.search.core.Places): a point is named by the known place near it
// and an address is found only when it is known; elsewhere the answer is "not found". Answers
// come on the main thread after the call, as the SDK's do.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult();
        List<PoiInfo> found = Places.find(option.city, option.address);
        PoiInfo place = null;
        for (PoiInfo p : found) {
            if (p.address != null && p.address.equals(option.address)) {
                place = p;
            }
        }
        if (place == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.location = place.location;
            result.address = place.address;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        PoiInfo place = Places.near(option.location);
        if (place == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.location = option.location;
            result.address = place.address;
            result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
            result.addressDetail.city = place.city;
            // The setting names the province and district of the device's city only.
            if (place.city != null && place.city.equals(LocationClient.settingCity())) {
                result.addressDetail.province = LocationClient.settingProvince();
                result.addressDetail.district = LocationClient.settingDistrict();
            }
            result.poiList = new ArrayList<PoiInfo>(Places.find(place.city, null));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
