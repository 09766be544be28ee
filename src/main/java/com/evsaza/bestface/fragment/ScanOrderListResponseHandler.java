/*
 * Parses one page of scan orders into OrderInfo objects on the fragment's subOrders list, then
 * refreshes the adapter, the auto-load flag and the empty state. A refresh clears the list first.
 * Keys map to setters by position, for example "id" to setOrderStatus and "status" to setCategory.
 */
package com.evsaza.bestface.fragment;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.model.OrderInfo;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ScanOrderListResponseHandler extends ApiCallback {

	final CustomerOrderFragment fragment;
	final boolean refresh;

	ScanOrderListResponseHandler(CustomerOrderFragment orderFragment, Context context,
                                 boolean b) {
		super(context);
		this.fragment = orderFragment;
		this.refresh = b;
	}

	@Override
	public void onSuccess(JSONObject rom) {
		super.onSuccess(rom);
		try {
            if (refresh) {
                fragment.subOrders.clear();
            }
            String s = rom.optJSONObject("data").toString();
            JSONObject json = new JSONObject(ApiCallback.nullsToEmpty(s));
			int totalRow = json.optInt("totalRow");
            JSONArray orders = json.optJSONArray("orders");
			// A missing "orders" array adds nothing, and every read uses an opt* default, so
			// absent keys do not throw inside the loop.
			for (int i = 0; orders != null && i < orders.length(); i++) {
                JSONObject jsonObject = orders.optJSONObject(i);
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setOrderStatus(jsonObject.optInt("id"));
                orderInfo.setCategory(jsonObject.optInt("status"));
                orderInfo.setContactName(jsonObject.optString("payTransferNo"));
				orderInfo.setCreateTime(jsonObject.optLong("createTimeStamp"));
                orderInfo.setRemark(jsonObject.optString("loginAccount"));
                orderInfo.setPhone(jsonObject.optString("cell"));
                orderInfo.setDescription(jsonObject.optString("payerNick"));
                // payPrice is divided by 100.0: 1250 becomes 12.5.
                orderInfo.setPrice(jsonObject.optLong("payPrice") / 100.0);
                orderInfo.setAddress(jsonObject.optString("title"));
                orderInfo.setDuration(jsonObject.optInt("quantity"));
				fragment.subOrders.add(orderInfo);
			}
            fragment.subOrderAdapter.notifyDataSetChanged();
            // Auto loading continues only while totalRow exceeds the held count: 30 rows with 20
            // held keeps it on.
            if (totalRow - fragment.subOrders.size() <= 0) {
				// Reach the last page, stop auto loading.
				fragment.autoLoad = false;
			} else {
				fragment.autoLoad = true;
			}
			fragment.updateEmptyState();
		} catch (JSONException e) {
			e.printStackTrace();
			fragment.subOrderAdapter.notifyDataSetChanged();
			// A parse error also turns auto loading off, unlike the customer order handler.
			fragment.autoLoad = false;
			fragment.updateEmptyState();
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
	}
}
