/*
 * Hides the soft keyboard on any touch of its view and returns false, so the touch still reaches
 * the view's normal handling.
 */
package com.evsaza.bestface.community;

import android.view.MotionEvent;
import android.view.View;

import com.evsaza.bestface.order.AppUtils;

class SearchTouchListener implements View.OnTouchListener {

    final SearchCommunityActivity activity;

    SearchTouchListener(SearchCommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppUtils.hideSoftInput(activity);
        return false;
    }
}
