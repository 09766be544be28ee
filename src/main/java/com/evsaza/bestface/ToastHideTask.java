/*
 * Hides the activity's toast view by starting the toast_out animation and then setting the view to
 * GONE.
 */
package com.evsaza.bestface;

import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * 隐藏提示
 */
class ToastHideTask implements Runnable {

    final MyAccountInfoActivity activity;

    ToastHideTask(MyAccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.toastView.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim
                .toast_out));
        activity.toastView.setVisibility(View.GONE);
    }
}
