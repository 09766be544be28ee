package com.evsaza.bestface.order;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class ConfirmAppointmentResponse extends ApiCallback{
	final ConfirmAppointmentListener listener;
	final Dialog dialog;
	
	ConfirmAppointmentResponse(ConfirmAppointmentListener listener, Context context, Dialog dialog) {
		super(context);
		this.listener = listener;
		this.dialog = dialog;
	}
	
	@Override
	public void onSuccess(JSONObject jsonResult) {
		super.onSuccess(jsonResult);
		dialog.dismiss();
		Toast.makeText(listener.activity, "受理订单成功", Toast.LENGTH_SHORT).show();
		if (listener.resultCallback != null) {
			listener.resultCallback.onResult(OrderConstants.refundStatusCodes[2]);
		}
	}
	
	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		LoadingDialog.dismiss();
		dialog.dismiss();
		if (!error.isNetworkError()) {
			Toast.makeText(listener.activity, error.getMessage(), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(listener.activity, "", Toast.LENGTH_SHORT).show();
		}
	}
}
