/*
 * Runs one tick of the verify-code button countdown on ForgotPasswordActivity.
 */
package com.evsaza.bestface;

/**
 * 显示倒计时
 */
class VerifyCodeCountdown implements Runnable {

    final ForgotPasswordActivity activity;
    
    VerifyCodeCountdown(ForgotPasswordActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // Decrements first, so a countdown of 60 shows "59秒后重试"; a tick that shows 0 is followed
        // by one that reaches -1 and restores the button text and enabled state.
        activity.countdown -= 1;
        if (activity.countdown < 0) {
            activity.getCodeView.setText(R.string.get_verify_code_btn);
            activity.getCodeView.setEnabled(true);
        } else {
            activity.getCodeView.setText(activity.countdown + "秒后重试");
            // Reposts activity.countdownTask one second later; the chain stops only when the count
            // drops below 0.
            activity.getCodeView.postDelayed(activity.countdownTask, 1000);
        }
    }

}
