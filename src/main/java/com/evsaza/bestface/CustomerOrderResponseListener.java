package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of the customer's orders for ShopOrderDetailActivity. A refresh replaces the
 * list, and any other load appends the page. Orders are read as CustomerOrderListCallback reads
 * them; shop type 1 is the shop view.
 */
class CustomerOrderResponseListener extends ApiCallback {

	final ShopOrderDetailActivity activity;
	final boolean refresh;
	final boolean showErrorWhenEmpty;

	CustomerOrderResponseListener(ShopOrderDetailActivity activity, Context context, boolean refresh,
			boolean showErrorWhenEmpty) {
		super(context);
		this.activity = activity;
		this.refresh = refresh;
		this.showErrorWhenEmpty = showErrorWhenEmpty;
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		if (refresh) {
			activity.orders.clear();
		}
		try {
			JSONObject data = result.getJSONObject("data");
			int totalRow = data.getInt("totalRow");
			JSONArray orders = data.getJSONArray("orders");
			int role = activity.shopType == 1 ? 1 : 2;
			for (int i = 0; i < orders.length(); i++) {
				activity.orders.add(CustomerOrderListCallback.parseOrder(orders.getJSONObject(i), role));
			}
			if (refresh) {
				activity.orderListLayout.finishRefresh();
			} else {
				activity.orderListLayout.finishLoadMore();
			}
			if (totalRow - activity.orders.size() <= 0) {
				activity.orderListLayout.showFinishText();
			} else {
				activity.orderListLayout.showLoadMore();
			}
			activity.orderAdapter.setOrders(activity.orders);
			activity.checkEmpty();
		} catch (JSONException e) {
			e.printStackTrace();
			activity.orderListLayout.setRefreshing(false);
			activity.orderListLayout.finishLoadMore();
			if (showErrorWhenEmpty && activity.orders.isEmpty()) {
				activity.showLoadingMessageById(R.string.please_request_again);
			} else if (refresh) {
				activity.showToast2(HttpClient.getRefreshErrorMessage(e));
			} else {
				activity.showToast2(HttpClient.getLoadMoreErrorMessage(e));
			}
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		activity.orderListLayout.setRefreshing(false);
		activity.orderListLayout.finishLoadMore();
		if (!error.isNetworkError()) {
			activity.showToast2(error.getMessage());
		}
		if (showErrorWhenEmpty && activity.orders.isEmpty()) {
			// A tap on the error view calls onReload, which loads the first page again.
			activity.showLoadingMessageById(R.string.load_failed);
		} else if (error.isNetworkError()) {
			if (refresh) {
				activity.showToast2(HttpClient.getRefreshErrorMessage(error));
			} else {
				activity.showToast2(HttpClient.getLoadMoreErrorMessage(error));
			}
		}
	}
}
