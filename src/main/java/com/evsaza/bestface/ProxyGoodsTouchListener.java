/*
 * Touch listener that hides the soft keyboard whenever the proxy goods screen is touched,
 * returning false so normal touch handling continues.
 */
package com.evsaza.bestface;

import android.view.MotionEvent;
import android.view.View;

import com.evsaza.bestface.order.AppUtils;

class ProxyGoodsTouchListener implements View.OnTouchListener {
    final ProxyGoodsListActivity activity;

    ProxyGoodsTouchListener(ProxyGoodsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppUtils.hideSoftInput(activity);
        return false;
    }
}
