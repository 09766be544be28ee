/*
 * Fills the scan order-detail screen from an order-detail reply. On success it builds a fresh
 * OrderInfo from the data object, binds it and hides the loading view. A parse error or a failed
 * request leaves a failure message on the loading view, and code 1305 is shown as a missing order.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.model.OrderInfo;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class OrderDetailCallback extends ApiCallback {

	final ScanOrderDetailActivity activity;

	OrderDetailCallback(ScanOrderDetailActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject data) {
		super.onSuccess(data);
		try {
			JSONObject json = new JSONObject(ApiCallback.nullsToEmpty(data)).optJSONObject("data");
			// A new OrderInfo replaces any earlier one before bindOrder runs, so only this reply's
			// values are shown.
			activity.order = new OrderInfo();
			activity.order.setUpdateTime(json.optLong("closeTimeStamp"));
			activity.order.setCreateTime(json.optLong("createTimeStamp"));
			activity.order.setQuantity(json.optInt("fromUserId"));
			activity.order.setPayType(json.optInt("payChannel"));
			// Amounts arrive as whole hundredths and are divided by 100, so a payPrice of 1999
			// becomes 19.99; price, totalPrice and derateFee are scaled the same way.
			activity.order.setPrice(json.optLong("payPrice") / 100d);
			activity.order.setTitle(json.optString("lpNo"));
			activity.order.setDescription(json.optString("payerNick"));
			activity.order.setCategory(json.optInt("status"));
			activity.order.setAddress(json.optString("title"));
			activity.order.setLatitude(json.optLong("price") / 100d);
			activity.order.setLongitude(json.optLong("totalPrice") / 100d);
			activity.order.setDuration(json.optInt("quantity"));
			activity.order.setRemark(json.optString("loginAccount"));
			activity.order.setPhone(json.optString("cell"));
			activity.order.setExpireTime(json.optLong("finishTimeStamp"));
			activity.order.setContactName(json.optString("payTransferNo"));
			activity.order.setRank(json.optInt("registerSourceType"));
			activity.order.setDiscount(json.optLong("derateFee") / 100d);
			activity.bindOrder();
			activity.hideLoading();
		} catch (JSONException e) {
			e.printStackTrace();
			activity.showLoadingMessageById(R.string.get_order_detail_failed);
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		// Code 1305 gets its own message with the flag set, and every other error falls back to
		// the generic failure text.
		if (error.getCode() == 1305) {
			activity.showLoadingWithFlag(R.string.order_not_exist, true);
		} else {
			// Network errors skip the toast and show only the failure text on the loading view.
			if (!error.isNetworkError()) {
				activity.showToastText(error.getMessage());
			}
			activity.showLoadingMessageById(R.string.get_order_detail_failed);
		}
	}
}
