/*
 * Turns shop details from the server into a launch of ApplyToBeChildShopActivity and closes
 * ViewImageActivity. isBranch selects both the JSON keys read and the ids passed: subBranchId with
 * role 2, or shopId with role 1.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ShopBranchCallback extends ApiCallback {

	final ViewImageActivity activity;
	final boolean isBranch;
	final long subBranchId;
	final String shopId;

	ShopBranchCallback(ViewImageActivity activity, Context context, boolean isBranch, long subBranchId,
			String shopId) {
		super(context);
		this.activity = activity;
		this.isBranch = isBranch;
		this.subBranchId = subBranchId;
		this.shopId = shopId;

	}

	@Override
	public void onSuccess(JSONObject availableResult) {
		super.onSuccess(availableResult);
		try {
			JSONObject data = availableResult.getJSONObject("data");
			// Branch replies use shopName and shopLogo; other replies use name and shopLogoUrl.
			// Missing keys yield empty strings.
			String shopName = isBranch ? data.optString("shopName") : data.optString("name");
			String shopUrl = isBranch ? data.optString("shopLogo") : data.optString("shopLogoUrl");
			Bundle bundle = new Bundle();
			if (isBranch) {
				bundle.putLong("subBranchId", subBranchId);
				bundle.putInt("role", 2);
			} else {
				bundle.putString("shopId", shopId);
				bundle.putInt("role", 1);
			}
			bundle.putString("shopName", shopName);
			bundle.putString("shopUrl", shopUrl);
			ActivityLauncher.start(activity, ApplyToBeChildShopActivity.class, bundle);
			activity.finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(RequestError requestError) {
		super.onFailure(requestError);
		activity.showToastText(requestError.getMessage());
		// On failure, the error is shown and the activity finishes.
		activity.finish();
	}
}
