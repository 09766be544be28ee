/*
 * Handles the nearby-bosses tip dialog: the dialog is dismissed on any button, and button 1 opens
 * NearbyBossActivity.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.PrefsStore;

/**
 * 引导开启附近老板
 */
class NearbyNavigationListener implements DialogUtils.ButtonClickListener {

    final AddFriendActivity activity;

    NearbyNavigationListener(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int button) {
        dialog.dismiss();
        if (button == 1) {
            if (activity.initialized) {
                // Only when the activity is initialized is the tip preference saved as false
                // before launching; otherwise the screen opens without touching it.
                PrefsStore.saveNeedShowNearByBossTipDialog(activity, false);
                ActivityLauncher.start(activity, NearbyBossActivity.class);
            } else {
                ActivityLauncher.start(activity, NearbyBossActivity.class);
            }
        }
    }

}
