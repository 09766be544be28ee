/*
 * Starts a WeChat payment from the server's order data. The data object becomes a WXPayOrder,
 * which WXPayManager pays with the activity passed along. Afterwards waitingWechatPay is set. A
 * failed request only shows its message as a toast.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.utils.pay.WXPayManager;

import org.json.JSONObject;

class PayOrderCallback2 extends ApiCallback {

	final SendHongBaoActivity activity;
	
	PayOrderCallback2(SendHongBaoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {
		super.onSuccess(jsonObject);
		JSONObject json = jsonObject.optJSONObject("data");
		WXPayManager.WXPayOrder order = new WXPayManager.WXPayOrder(json);
		WXPayManager.getInstance(activity.context).payWithOrder(order, activity);
		// The flag is set after payWithOrder returns. PayMethodDialogListener3 sets the same flag
		// for channel 4, and PayResultHandler clears it.
		activity.waitingWechatPay = true;
	}
	
	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		activity.showToastText(error.getMessage());
	}
}
