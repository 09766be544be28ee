/*
 * Hides the soft keyboard of SelectShareShopOrGoodsActivity whenever the view this listener is
 * attached to is touched.
 */
package com.evsaza.bestface;

import android.view.MotionEvent;
import android.view.View;

import com.evsaza.bestface.order.AppUtils;

/**
 * 隐藏软键盘触摸监听器
 */
class HideKeyboardTouchListener3 implements View.OnTouchListener {
    final SelectShareShopOrGoodsActivity activity;

    HideKeyboardTouchListener3(SelectShareShopOrGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppUtils.hideSoftInput(activity);
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
