/*
 * Hides the soft keyboard on any touch of the view it is attached to, returning false so the view
 * still handles the touch.
 */
package com.evsaza.bestface.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.evsaza.bestface.order.AppUtils;

class HideKeyboardTouchListener3 implements View.OnTouchListener {
    final CustomerListFragment fragment;

    HideKeyboardTouchListener3(CustomerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppUtils.hideSoftInput(fragment.getActivity());
        return false;
    }
}
