/*
 * Runnable that advances the verification-code countdown by one tick. It decrements the activity's
 * counter, shows the remaining seconds and reposts the activity's countdownTask 1000 ms later.
 */
package com.evsaza.bestface;

class CountdownTask implements Runnable {
    final IdentifyCodeActivity activity;

    CountdownTask(IdentifyCodeActivity owner) {
        activity = owner;
    }

    @Override
    public void run() {
        activity.countdown--;
        // Below zero the button text is reset, the button is re-enabled and no further tick is
        // posted.
        if (activity.countdown < 0) {
            activity.getVerifyCodeView.setText("获取验证码");
            activity.getVerifyCodeView.setEnabled(true);
            return;
        }

        activity.getVerifyCodeView.setText(activity.countdown + "秒后重试");
        activity.getVerifyCodeView.postDelayed(activity.countdownTask, 1000);
    }
}
