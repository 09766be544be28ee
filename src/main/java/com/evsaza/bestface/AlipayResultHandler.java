/*
 * Turns the raw payment result delivered in a message with what 1 into the next step of the
 * red-envelope payment flow. The string goes to the AlipayPayer singleton. Its parsed status then
 * decides whether the activity queries the payment status, shows a toast, or shows nothing. Every
 * status other than 9000 is also reported to MobclickAgent with its code.
 */
package com.evsaza.bestface;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.evsaza.businessadapter.stats.EventTracker;
import com.evsaza.utils.pay.AlipayPayer;

import java.util.HashMap;
import java.util.Map;

class AlipayResultHandler extends Handler {
    
    final SendBNHongBaoActivity activity;
    
    AlipayResultHandler(SendBNHongBaoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // Parsing must come first, because getResultStatus reads what this call stored in
                // the shared AlipayPayer instance.
                AlipayPayer.getInstance().parseResult((String) msg.obj);
                AlipayPayer.getInstance().getResult();
                String resultStatus = AlipayPayer.getInstance().getResultStatus();
                // This is cleared for every status, so the waiting flag does not outlive a
                // delivered result.
                activity.waitingWxResult = false;
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 支付成功
                    EventTracker.logEvent(activity, "hongBaoPayByAlipaySucceed");
                    // payStep is reset to 1 before the query, so later retry counting starts again
                    // from 1.
                    activity.payStep = 1;
                    activity.queryPayStatus();
                } else if (TextUtils.equals(resultStatus,
                        "8000")) {
                    // 支付结果确认中
                    Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT)
                            .show();
                    activity.payStep = 1;
                    activity.queryPayStatus();
                } else if (!TextUtils.equals(resultStatus,
                        "6001")) {
                    // Status 6001 gets no toast. Status 6002 gets the network toast, and any other
                    // status gets the generic failure toast.
                    if (TextUtils.equals(resultStatus,
                            "6002")) {
                        Toast.makeText(activity, "网络不给力，请稍后再试",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "订单支付失败",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                // Status 8000 is logged here as a failure as well, even though it also queried the
                // status above.
                if (!TextUtils.equals(resultStatus, "9000")) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("failedCode", resultStatus);
                    MobclickAgent.onEvent(activity, "hongBaoPayByAlipayFailed",
                            map);
                }
                break;
            }
            default:
                break;
        }
    }
}
