/*
 * Touch handler that hides the soft keyboard for the fragment's activity, then returns false so
 * the touch is not consumed and the view still handles it.
 */
package com.evsaza.bestface.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.evsaza.bestface.order.AppUtils;

class HideKeyboardTouchListener2 implements View.OnTouchListener {

    final AddFriendFragment fragment;

    HideKeyboardTouchListener2(AddFriendFragment mFragment) {
        fragment = mFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        AppUtils.hideSoftInput(fragment.getActivity());
        return false;
    }
}
