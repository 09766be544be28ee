package com.evsaza.bestface.safetysetting;

/**
 * One countdown tick of BindNewPhoneActivity's send-code button.
 */
class CountdownTask implements Runnable {
    final BindNewPhoneActivity activity;

    CountdownTask(BindNewPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The value is decremented before it is shown, so a start of 61 first displays 60.
        activity.countdown--;
        if (activity.countdown < 0) {
            activity.sendCodeView.setText("获取验证码");
            activity.sendCodeView.setEnabled(true);
        } else {
            activity.sendCodeView.setText(activity.countdown + "秒后重试");
            // Reposts activity.countdownTask, so the ticks stop once onDestroy sets -1.
            activity.sendCodeView.postDelayed(activity.countdownTask, 1000);
        }
    }
}
