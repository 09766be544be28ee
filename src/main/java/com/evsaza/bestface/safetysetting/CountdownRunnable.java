/*
 * Counts the get-code retry delay down by reposting the activity's runnable once a second, then
 * restores the button text and enables the button.
 */
package com.evsaza.bestface.safetysetting;

import android.view.View;

/**
 * 获取验证码后的倒计时重试
 */
class CountdownRunnable implements Runnable{

    final SetPayPasswordAllNewActivity activity;

    CountdownRunnable(SetPayPasswordAllNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countdownSeconds--;
        // The decrement comes first. Starting from 3, the text shows 2, 1 and 0, and the button is
        // enabled again on the tick that reaches -1.
        if (activity.countdownSeconds < 0) {
            activity.getCodeText.setText("获取验证码");
            activity.getCodeText.setEnabled(true);
        } else {
            activity.getCodeText.setText(activity.countdownSeconds + "秒后重试");
            activity.getCodeText.postDelayed(activity.countdownRunnable, 1000);
            activity.notGetCodeView.setVisibility(View.VISIBLE);
        }
    }
}
