package com.evsaza.bestface.location;

import android.view.MotionEvent;
import android.view.View;

import com.evsaza.bestface.order.AppUtils;

/**
 * Touching the list hides the soft keyboard; the touch itself is not consumed.
 */
class KeyboardHideTouchListener implements View.OnTouchListener {
    final SelectCityFragment fragment;

    KeyboardHideTouchListener(SelectCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppUtils.hideSoftInput(fragment.getActivity());
        return false;
    }
}
