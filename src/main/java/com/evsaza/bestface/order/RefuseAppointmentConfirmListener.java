package com.evsaza.bestface.order;

import android.app.Activity;
import android.app.Dialog;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

final class RefuseAppointmentConfirmListener implements DialogUtils.InputConfirmListener {
	final Activity activity;
	final String orderNo;
	final OrderDialogs.ResultCallback resultCallback;

	RefuseAppointmentConfirmListener(Activity activity, String orderNo, OrderDialogs.ResultCallback resultCallback) {
		this.activity = activity;
		this.orderNo = orderNo;
		this.resultCallback = resultCallback;
	}

	@Override
	public void onInputConfirm(Dialog dialog, String result) {
		AppUtils.hideSoftInput(activity);

		String url = ServerConfig.toApiUrl("/ass/order/appointment/refuse.json");
		JSONObject param = new JSONObject();
		try {
			param.put("orderNo", orderNo);
			param.put("memo", result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, param, new RefuseAppointmentResponse(this, activity, dialog), true, true, true);

	}

}
