package com.evsaza.bestface.order;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.R;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class CancelOrderResponse extends ApiCallback{
	
	final CancelOrderConfirmListener listener;
	final Dialog dialog;
	
	CancelOrderResponse(CancelOrderConfirmListener listener, Context context, Dialog dialog) {
		super(context);
		this.listener = listener;
		this.dialog = dialog;
	}
	
	@Override
	public void onSuccess(JSONObject jsonResult) {
		super.onSuccess(jsonResult);
		dialog.dismiss();
		Toast.makeText(listener.activity, R.string.close_order_success, Toast.LENGTH_SHORT)
				.show();
		if (listener.resultCallback != null) {
			if (listener.isScanOrder) {
				listener.resultCallback.onResult(OrderConstants.filterCodes[3]);
			} else {
				listener.resultCallback.onResult(OrderConstants.orderStatusCodes[7]);
			}
		}
	}
	
	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		dialog.dismiss();
		
		if (error != null && error.getCode() == 1308 && !TextUtils.isEmpty(error.getMessage())) {
			Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
		} else if (!error.isNetworkError()) {
			Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getContext(), R.string.close_order_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
