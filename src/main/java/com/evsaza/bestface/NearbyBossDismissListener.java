/*
 * Turns off the activity's dark hover layer through setDarkHoverVisible(false) whenever the popup
 * window it listens to is dismissed.
 */
package com.evsaza.bestface;

import android.widget.PopupWindow;

class NearbyBossDismissListener implements PopupWindow.OnDismissListener {
    
    final NearbyBossActivity activity;
    
    NearbyBossDismissListener(NearbyBossActivity host) {
        activity = host;
    }
    
    @Override
    public void onDismiss() {
        activity.setDarkHoverVisible(false);
    }
}
