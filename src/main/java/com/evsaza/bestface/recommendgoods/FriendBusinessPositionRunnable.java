/*
 * Places the given view at the left edge, directly below the activity's recommend button, using
 * the button's window Y position plus its height.
 */
package com.evsaza.bestface.recommendgoods;

import android.view.View;

class FriendBusinessPositionRunnable implements Runnable {
    final FriendBusinessActivity activity;
    final View view;

    FriendBusinessPositionRunnable(FriendBusinessActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        int[] location = new int[2];
        activity.recommendButton.getLocationInWindow(location);
        view.setX(0);
        // Example: a button at window y 300 with height 80 puts the view's top at 380.
        view.setY(location[1] + activity.recommendButton.getHeight());
    }
}
