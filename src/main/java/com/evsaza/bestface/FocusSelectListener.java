/*
 * When the activity's numberEdit gains focus, schedules SelectEndRunnable on that view 50 ms later
 * to move the cursor to the end of its text. Losing focus does nothing.
 */
package com.evsaza.bestface;

import android.view.View;

class FocusSelectListener implements View.OnFocusChangeListener {

    final CommunityHongBaoSendActivity activity;

    FocusSelectListener(CommunityHongBaoSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            final Runnable endSelection = new SelectEndRunnable(this);
            activity.numberEdit.postDelayed(endSelection, 50L);
        }
    }
}
