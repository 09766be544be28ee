/*
 * Hides disableSendTag. HideViewRunnable posts this on that same view with a 200 ms delay.
 */
package com.evsaza.bestface.im;

import android.view.View;

class HidePanelRunnable implements Runnable {
    final HideViewRunnable owner;
    
    HidePanelRunnable(HideViewRunnable owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.chatActivity.disableSendTag.setVisibility(View.GONE);
    }
}
