/*
 * Runs splash start-up work. It calls the activity's foreground check and discards the result,
 * then starts a location request through the main process service.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.service.MainProcessService;

class SplashInitRunnable implements Runnable {
    final SplashActivity activity;

    SplashInitRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.isAppInForeground();
        MainProcessService.startLocationRequest(this.activity.context, true);
    }
}
