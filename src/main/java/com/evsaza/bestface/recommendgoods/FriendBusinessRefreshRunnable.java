/*
 * Runnable that calls showBusinessCircleTip on the activity, so that call can be posted or
 * delayed.
 */
package com.evsaza.bestface.recommendgoods;

class FriendBusinessRefreshRunnable implements Runnable {
    final FriendBusinessActivity activity;

    FriendBusinessRefreshRunnable(FriendBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showBusinessCircleTip();
    }
}
