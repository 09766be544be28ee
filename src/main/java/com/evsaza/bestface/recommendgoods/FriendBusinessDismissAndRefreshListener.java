/*
 * Click listener that dismisses the given dialog first and then calls the activity's
 * showRecommendTip, so the tip is requested after the dismiss call.
 */
package com.evsaza.bestface.recommendgoods;

import android.app.Dialog;
import android.view.View;

class FriendBusinessDismissAndRefreshListener implements View.OnClickListener {
    final FriendBusinessActivity activity;
    final Dialog dialog;

    FriendBusinessDismissAndRefreshListener(FriendBusinessActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.showRecommendTip();
    }
}
