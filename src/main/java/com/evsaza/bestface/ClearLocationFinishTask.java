/*
 * Runs one second after NearbyBossClearLocationCallback succeeds: cancels the activity's stored
 * toast when one exists, then finishes the nearby-boss activity.
 */
package com.evsaza.bestface;

class ClearLocationFinishTask implements Runnable {
    
    final NearbyBossClearLocationCallback callback;
    
    ClearLocationFinishTask(NearbyBossClearLocationCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void run() {
        if (callback.activity.toast != null) {
            callback.activity.toast.cancel();
        }
        callback.activity.finish();
    }
    
}
