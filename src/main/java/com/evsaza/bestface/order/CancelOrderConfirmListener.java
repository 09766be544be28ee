package com.evsaza.bestface.order;

import android.app.Activity;
import android.app.Dialog;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

final class CancelOrderConfirmListener implements DialogUtils.InputConfirmListener {
	
	final boolean isScanOrder;
	final String orderId;
	final String payTransferNo;
	final Activity activity;
	final OrderDialogs.ResultCallback resultCallback;
	
	CancelOrderConfirmListener(boolean isScanOrder, String orderId, String payTransferNo, Activity activity,
			OrderDialogs.ResultCallback resultCallback) {
		this.isScanOrder = isScanOrder;
		this.orderId = orderId;
		this.payTransferNo = payTransferNo;
		this.activity = activity;
		this.resultCallback = resultCallback;
	}
	
	@Override
	public void onInputConfirm(Dialog dialog, String result) {
		String url = isScanOrder ? ServerConfig.toApiUrl("/ass/scan/cancel.json") : ServerConfig
				.toApiUrl("/ass/order/cancel.json");
		JSONObject param = new JSONObject();
		try {
			if (!isScanOrder) {
				param.put("refuseReason", result);
				param.put("orderId", orderId);
			} else {
				param.put("closeReason", result);
				param.put("", orderId);
				param.put("payTransferNo", payTransferNo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		HttpClient.request(url, param, new CancelOrderResponse (this, activity, dialog), true, true, true);
	}

}
