/*
 * Runnable that sends its stored Intent as a broadcast on the application context;
 * PublicAccountMessageCallback posts it after a short delay.
 */
package com.evsaza.bestface.service;

import android.content.Intent;

import com.evsaza.bestface.LPApplicationLike;

class BroadcastRunnable implements Runnable {
    final PublicAccountMessageCallback owner;
    final Intent intent;
    
    BroadcastRunnable(PublicAccountMessageCallback owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    @Override
    public void run() {
        LPApplicationLike.getContext().sendBroadcast(intent);
    }
}
