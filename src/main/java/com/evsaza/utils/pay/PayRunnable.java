/*
 * Runs the blocking PayTask.pay call off the main thread for AlipayPayer.pay and sends the raw
 * result string to the caller's Handler as a message with what=1.
 */
package com.evsaza.utils.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {
    final AlipayPayer payer;
    final Activity activity;
    final String payInfo;
    final Handler handler;

    PayRunnable(AlipayPayer payer, Activity activity, String payInfo, Handler handler) {
        this.payer = payer;
        this.activity = activity;
        this.payInfo = payInfo;
        this.handler = handler;
    }

    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(payInfo, false);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        // When the handler is null, the result is discarded.
        if (handler != null)
            handler.sendMessage(msg);
    }
}
