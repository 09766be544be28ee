/*
 * Runs on every global layout and aligns the remark by its line count: left when it wraps to more
 * than one line, right for one line or none.
 */
package com.evsaza.bestface.fragment;

import android.view.Gravity;
import android.view.ViewTreeObserver;

class RemarkGravityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final CustomerRelevantFragment fragment;

    RemarkGravityListener(CustomerRelevantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        int count = fragment.mTvRemark.getLineCount();
        if (count > 1) {
            fragment.mTvRemark.setGravity(Gravity.LEFT);
        } else {
            fragment.mTvRemark.setGravity(Gravity.RIGHT);
        }
    }
}
