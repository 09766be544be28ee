/*
 * Hides the soft keyboard whenever the coupon list is touched.
 */
package com.evsaza.bestface.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.evsaza.bestface.order.AppUtils;

class HideKeyboardTouchListener implements View.OnTouchListener {

        final CouponListFragment fragment;
        HideKeyboardTouchListener(CouponListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            AppUtils.hideSoftInput(fragment.getActivity());
            // Returning false leaves the touch unconsumed, so the list still scrolls and handles
            // taps.
            return false;
        }

    }
