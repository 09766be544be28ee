/*
 * Hides the soft keyboard for LocateShopAddressActivity on every touch of the map, whatever the
 * motion event's action.
 */
package com.evsaza.bestface;

import android.view.MotionEvent;

import com.baidu.mapapi.map.BaiduMap;
import com.evsaza.bestface.order.AppUtils;

class MapTouchListener implements BaiduMap.OnMapTouchListener {
    final LocateShopAddressActivity activity;

    MapTouchListener(final LocateShopAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouch(final MotionEvent motionEvent) {
        AppUtils.hideSoftInput(this.activity);
    }
}
