/*
 * Handles Alipay results sent to the activity's handler as message 1 with the raw result string.
 * It parses the string, reads the status and clears waitingWechatPay. Statuses 9000 and 8000 set
 * payStep to 1 and query the pay status. The other statuses may show a toast. Every status except
 * 9000 is logged as a failure event with its value. Any other message number is ignored.
 */
package com.evsaza.bestface;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.evsaza.utils.pay.AlipayPayer;
import com.evsaza.businessadapter.stats.EventTracker;

import java.util.HashMap;
import java.util.Map;

	class PayResultHandler extends Handler {
		final SendHongBaoActivity activity;

		PayResultHandler(SendHongBaoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				AlipayPayer.getInstance().parseResult((String) msg.obj);
				AlipayPayer.getInstance().getResult();
				String resultStatus = AlipayPayer.getInstance().getResultStatus();
				// The flag is cleared for every status, because a result has arrived either way.
				activity.waitingWechatPay = false;

				if (TextUtils.equals(resultStatus, "9000")) {
					EventTracker.logEvent(activity, "hongBaoPayByAlipaySucceed");
					activity.payStep = 1;
					activity.queryPayStatus();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					activity.showToastText("支付结果确认中");
					activity.payStep = 1;
					activity.queryPayStatus();
				} else if (!TextUtils.equals(resultStatus, "6001")) {
					// status 6001 shows no message
					if (TextUtils.equals(resultStatus, "6002")) {
						activity.showToastText("网络不给力，请稍后再试");
					} else {
						activity.showToastText("订单支付失败");
					}
				}
				// Status 8000 is logged here as well, so a pending result both queries the status
				// and records a failure event.
				if (!TextUtils.equals(resultStatus, "9000")) {
					Map<String, String> hm = new HashMap<String, String>();
					hm.put("failedCode", resultStatus);
					MobclickAgent.onEvent(activity, "hongBaoPayByAlipayFailed", hm);
				}
				break;
			}
			}
		}
	}
