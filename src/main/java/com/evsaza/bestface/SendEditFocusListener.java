/*
 * When the money field gains focus, this schedules DelayedSelectionRunnable on that view 50 ms
 * later to put the cursor after the last character; losing focus does nothing.
 */
package com.evsaza.bestface;

import android.view.View;

class SendEditFocusListener implements View.OnFocusChangeListener {

    final CommunityHongBaoSendActivity activity;

    SendEditFocusListener(CommunityHongBaoSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.moneyEdit.postDelayed(new DelayedSelectionRunnable(this), 50);
        }
    }

}
