/*
 * Hides the soft keyboard of SendAddressActivity when a finger comes down on its map. It only
 * hides the keyboard and handles nothing else from the touch.
 */
package com.evsaza.bestface;

import android.view.MotionEvent;

import com.baidu.mapapi.map.BaiduMap;
import com.evsaza.bestface.order.AppUtils;

/**
 * 地址发送地图触摸监听器
 */
class SendAddressTouchListener implements BaiduMap.OnMapTouchListener {
    final SendAddressActivity activity;

    SendAddressTouchListener(SendAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // The keyboard hides once per touch, not on every move.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            AppUtils.hideSoftInput(activity);
        }
    }
}
