/*
 * Hides the soft keyboard when a finger first touches the map in ContentLocationActivity. Moves
 * and releases are ignored, so the hiding runs once per touch.
 */
package com.evsaza.bestface;

import android.view.MotionEvent;

import com.baidu.mapapi.map.BaiduMap;
import com.evsaza.bestface.order.AppUtils;

class ContentLocationTouchListener implements BaiduMap.OnMapTouchListener {
    final ContentLocationActivity activity;
    ContentLocationTouchListener(ContentLocationActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AppUtils.hideSoftInput(activity);
        }
    }
}
