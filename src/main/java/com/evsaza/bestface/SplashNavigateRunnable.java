/*
 * Chooses where the splash screen goes next: the guide with argument 1 if reportAppStart returns
 * true, otherwise the main screen.
 */
package com.evsaza.bestface;

class SplashNavigateRunnable implements Runnable {
    final SplashActivity activity;

    SplashNavigateRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.reportAppStart()) {
            this.activity.goToGuide(1);
        } else {
            this.activity.goToMain();
        }
    }
}
