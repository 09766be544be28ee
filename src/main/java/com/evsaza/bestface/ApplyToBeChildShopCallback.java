/*
 * Finishes the request to become a child shop. Both outcomes dismiss the shared loading dialog.
 * Success sets the activity's status to SUCCEED and redraws it, while failure shows a generic
 * network error toast.
 */
package com.evsaza.bestface;

import android.widget.Toast;

import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.service.AssistantApi;

/**
 * 申请子店铺回调
 *
 */
class ApplyToBeChildShopCallback implements AssistantApi.ResultCallback {
	
	final ApplyToBeChildShopActivity activity;
	
	ApplyToBeChildShopCallback(ApplyToBeChildShopActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.status = ApplyToBeChildShopActivity.ApplyStatus.SUCCEED;
		LoadingDialog.dismiss();
		activity.updateView();

	}

	@Override
	public void onFailure(RequestError error) {
		LoadingDialog.dismiss();
		Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();

	}

}
