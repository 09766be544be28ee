package com.evsaza.bestface.order;

import android.app.Activity;
import android.app.Dialog;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfirmAppointmentListener implements DialogUtils.ButtonClickListener {
	final String orderNo;
	final Activity activity;
	final OrderDialogs.ResultCallback resultCallback;
	
	ConfirmAppointmentListener(String orderNo, Activity activity,
			OrderDialogs.ResultCallback resultCallback) {
		this.orderNo = orderNo;
		this.activity = activity;
		this.resultCallback = resultCallback;
	}

	@Override
	public void onButtonClick(Dialog dialog, int buttonId) {
		String url = ServerConfig
				.toApiUrl("/ass/order/appointment/confirm.json");
		JSONObject param = new JSONObject();
		try {
			param.put("orderNo", orderNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, param, new ConfirmAppointmentResponse(this, activity,
				dialog), true, true, true);
		
	}
}
