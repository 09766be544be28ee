/*
 * Makes disableSendTag visible. ShowViewRunnable posts this on that same view with a 200 ms delay.
 */
package com.evsaza.bestface.im;

import android.view.View;

class ShowPanelRunnable implements Runnable {
    final ShowViewRunnable owner;
    
    ShowPanelRunnable(ShowViewRunnable owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.chatActivity.disableSendTag.setVisibility(View.VISIBLE);
    }
}
