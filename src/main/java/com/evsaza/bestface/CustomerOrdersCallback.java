package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.model.Item;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of a customer's orders grouped by shop for AllCustomerDetailActivity. A refresh
 * replaces the list, and any other load appends the page. Each row is kept in an Item the way the
 * activity's adapter and item click read it: subtitle = shop name, level = order count, brand
 * name = total price, brief = shop number, timestamp = shop id, type = shop type.
 */
class CustomerOrdersCallback extends ApiCallback {

	final AllCustomerDetailActivity activity;
	final boolean refresh;
	/** The first load of the page: with nothing listed, an error asks the user to retry. */
	final boolean initial;

	CustomerOrdersCallback(AllCustomerDetailActivity activity, Context context, boolean refresh,
			boolean initial) {
		super(context);
		this.activity = activity;
		this.refresh = refresh;
		this.initial = initial;
	}

	@Override
	public void onSuccess(JSONObject jObject) {
		super.onSuccess(jObject);
		try {
			JSONObject data = new JSONObject(ApiCallback.nullsToEmpty(jObject.getJSONObject("data").toString()));
			int totalRow = data.optInt("totalRow");
			activity.orderCountText.setText(String.valueOf(data.optInt("orderCount")));
			activity.totalPriceText.setText(data.optString("totalPriceStr", "0.00"));
			JSONArray array = data.getJSONArray("datas");
			if (refresh) {
				activity.orders.clear();
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				Item order = new Item();
				order.setSubtitle(json.optString("shopName"));
				order.setLevel(json.optInt("orderCount"));
				order.setBrandName(json.optString("totalPriceStr", "0.00"));
				order.setBrief(json.optString("shopNo"));
				order.setTimestamp(json.optLong("shopId"));
				order.setType(json.optInt("shopType"));
				activity.orders.add(order);
			}
			if (refresh) {
				activity.listLayout.finishRefresh();
			} else {
				activity.listLayout.finishLoadMore();
			}
			// More pages exist while fewer rows are listed than the server counts.
			if (totalRow - activity.orders.size() <= 0) {
				activity.listLayout.showFinishText();
			} else {
				activity.listLayout.showLoadMore();
			}
			activity.orderAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
			activity.orderAdapter.notifyDataSetChanged();
			activity.listLayout.setRefreshing(false);
			activity.listLayout.finishLoadMore();
			if (initial && activity.orders.isEmpty()) {
				activity.showToastResId(R.string.please_request_again);
			} else if (refresh) {
				activity.showToastText(HttpClient.getRefreshErrorMessage(e));
			} else {
				activity.showToastText(HttpClient.getLoadMoreErrorMessage(e));
			}
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		activity.listLayout.setRefreshing(false);
		activity.listLayout.finishLoadMore();
		if (!error.isNetworkError()) {
			activity.showToastText(error.getMessage());
		} else if (initial && activity.orders.isEmpty()) {
			activity.showToastResId(R.string.please_request_again);
		} else if (refresh) {
			activity.showToastText(HttpClient.getRefreshErrorMessage(error));
		} else {
			activity.showToastText(HttpClient.getLoadMoreErrorMessage(error));
		}
	}
}
