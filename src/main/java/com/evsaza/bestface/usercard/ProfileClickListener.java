/*
 * Click listener that forwards every click on its view to the activity's shareCard.
 */
package com.evsaza.bestface.usercard;

import android.view.View;

/**
 * 点击后分享名片的监听器
 */
class ProfileClickListener implements View.OnClickListener {

    final UserCardActivity activity;

    ProfileClickListener(UserCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareCard();
    }
}
