/*
 * On the first global layout, unregisters itself from the root view so later layout passes don't
 * repeat the work, then calls the activity's isAppInForeground.
 */
package com.evsaza.bestface;

import android.view.ViewTreeObserver;

import com.evsaza.bestface.view.ViewTreeUtil;

class ContactGuideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ContactGuideActivity activity;
    ContactGuideLayoutListener(ContactGuideActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onGlobalLayout() {
        ViewTreeUtil.removeLayoutListener(activity.rootView, this);
        activity.isAppInForeground();
    }
}
