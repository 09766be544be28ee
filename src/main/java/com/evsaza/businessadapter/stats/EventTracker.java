/*
 * Reports each event to both MobclickAgent and StatService. Four specific event ids are renamed to
 * shorter forms, and only the StatService call uses the new names.
 */
package com.evsaza.businessadapter.stats;

import android.content.Context;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

public class EventTracker {
	public static void logEvent(final Context context, String eventId,
			String label) {
		// A null context drops the event for both services.
		if (context == null) {
			return;
		}
		MobclickAgent.onEvent(context, eventId, label);
		// The rename happens after the MobclickAgent call, so that service still receives the
		// original id.
		if (eventId.equals("hongBaoPayByAlipaySucceed_SendFailed")) {
			eventId = "HBPaybyAlipay_SendFailed";
		} else if (eventId.equals("hongBaoPayByAlipaySucceed_SendSucceed")) {
			eventId = "HBPaybyAlipay_SendSucceed";
		} else if (eventId.equals("hongBaoPayByWXPaySucceed_SendFailed")) {
			eventId = "HBPaybyWXpay_SendFailed";
		} else if (eventId.equals("hongBaoPayByWXPaySucceed_SendSucceed")) {
			eventId = "HBPaybyWXpay_SendSucceed";
		}
		StatService.onEvent(context, eventId, label);

	}

	/**
	 * The event id also serves as the label.
	 */
	public static void logEvent(Context context, String eventId) {
		logEvent(context, eventId, eventId);
	}
}
