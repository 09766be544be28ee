/*
 * Global-layout listener that scrolls the given ScrollView to a y offset equal to its own height
 * on every layout pass. ScrollView clamps that offset to its range, which keeps the bottom of the
 * LoginNewActivity form in view.
 */
package com.evsaza.bestface;

import android.view.ViewTreeObserver;
import android.widget.ScrollView;

class LoginNewScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LoginNewActivity activity;
    final ScrollView scrollView;

    LoginNewScrollListener(final LoginNewActivity activity, final ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public void onGlobalLayout() {
        this.scrollView.scrollTo(0, this.scrollView.getHeight());
    }
}
