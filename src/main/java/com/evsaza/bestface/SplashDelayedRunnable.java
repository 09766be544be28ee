/*
 * Runs a delayed splash step. If reportAppStart returns true it opens the guide with argument 2;
 * otherwise it goes to login with the stored target.
 */
package com.evsaza.bestface;

class SplashDelayedRunnable implements Runnable {
    final SplashActivity activity;
    final String target;

    SplashDelayedRunnable(SplashActivity activity, String str) {
        this.activity = activity;
        this.target = str;
    }

    @Override
    public void run() {
        if (this.activity.reportAppStart()) {
            this.activity.goToGuide(2);
        } else {
            this.activity.navigateToLogin(this.target);
        }
    }
}
