/*
 * Runs one tick of the resend countdown of AuthVerifyActivity, posting activity.countdownRunnable
 * again after 1000 ms while time remains.
 */
package com.evsaza.bestface.safetysetting;

import android.view.View;

class VerifyCodeCountdown implements Runnable {
    final AuthVerifyActivity activity;

    VerifyCodeCountdown(AuthVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Decrements before testing, so a counter of 0 becomes -1 and restores the label. A value
        // set below 0 elsewhere ends the chain at the next tick, since nothing is reposted.
        activity.countdown--;
        if (activity.countdown < 0) {
            activity.tvGetVerifyCode.setText("获取验证码");
            activity.tvGetVerifyCode.setEnabled(true);

        } else {
            activity.tvGetVerifyCode.setText(activity.countdown + "秒后重试");
            activity.tvGetVerifyCode.postDelayed(activity.countdownRunnable, 1000);
            activity.tvNotGet.setVisibility(View.VISIBLE);
        }
    }
}
