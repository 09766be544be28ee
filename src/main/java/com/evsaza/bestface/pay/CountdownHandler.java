/*
 * Drives the resend countdown of a VerificationCodeDialog with one message per second: each
 * message shows the remaining seconds and schedules the next, until the count reaches zero and the
 * label and count are reset.
 */
package com.evsaza.bestface.pay;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {

    final VerificationCodeDialog dialog;

    CountdownHandler(VerificationCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        if (dialog.countdown == 0) {
            dialog.requestAgainButton.setText("获取验证码");
            dialog.requestAgainButton.setTextColor(0xffe85352);
            dialog.countdown = 60;
        } else {
            // Scheduling comes before the decrement, and the message that finds 0 schedules none,
            // so a start of 60 shows 60s down to 1s and the chain then stops.
            dialog.countdownHandler.sendEmptyMessageDelayed(0, 1000);
            dialog.requestAgainButton.setText("重新获取" + (dialog.countdown--) + "s");
            dialog.requestAgainButton.setTextColor(0xffcccccc);
        }
    }
}
