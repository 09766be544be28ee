/*
 * Hides the soft keyboard whenever the asset list is touched.
 */
package com.evsaza.bestface.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.evsaza.bestface.order.AppUtils;

/**
 * 隐藏软键盘的事件监听。
 */
class HideKeyboardTouchListener4 implements View.OnTouchListener {
    final AssetsListFragment fragment;

    HideKeyboardTouchListener4(final AssetsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        AppUtils.hideSoftInput(fragment.getActivity());
        // Returning false leaves the event unconsumed, so the list still scrolls and handles item
        // clicks.
        return false;
    }
}
