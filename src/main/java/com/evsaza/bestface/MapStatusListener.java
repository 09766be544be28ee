/*
 * Reverse-geocodes the map center each time a map movement finishes, passing the target
 * coordinates to the activity's geoCoder. Start events and in-progress changes are ignored.
 */
package com.evsaza.bestface;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {
    final LocateShopAddressActivity activity;

    MapStatusListener(final LocateShopAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapStatusChange(final MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(final MapStatus mapStatus) {
        final LatLng target = mapStatus.target;
        // A target whose latitude or longitude is exactly 0.0 is skipped. For example, a center at
        // (0.0, 116.4) sends no request.
        if (target.latitude != 0.0 && target.longitude != 0.0) {
            this.activity.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(target));
        }
    }

    @Override
    public void onMapStatusChangeStart(final MapStatus mapStatus) {
    }
}
