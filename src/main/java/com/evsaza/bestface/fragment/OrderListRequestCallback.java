/*
 * Turns one page of the scan order list response into OrderInfo rows on the owning
 * ScanOrderListFragment. It then updates the tab badge, the empty view and the refresh or
 * load-more footer. A refresh replaces the list and a load-more appends to it. Parse and request
 * failures close both indicators. They are reported in the empty page on a first load with nothing
 * shown, otherwise by toast while the tab is visible.
 */
package com.evsaza.bestface.fragment;

import android.content.Context;
import android.widget.Toast;

import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.OrderManageActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.OrderInfo;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderListRequestCallback extends ApiCallback {
	final ScanOrderListFragment fragment;
	final boolean refresh;
	/**
	 * True when the fragment asked for the full loading page; it decides whether a failure is
	 * shown in that page.
	 */
	final boolean initialLoad;

	OrderListRequestCallback(ScanOrderListFragment fragment, Context context, boolean isRefresh, boolean showLoadingPage) {
		super(context);
		this.fragment = fragment;
		refresh = isRefresh;
		initialLoad = showLoadingPage;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		try {
			// Clearing first makes a refresh replace the list rather than extend it.
			if (refresh) {
				fragment.orders.clear();
			}
			JSONObject data = response.optJSONObject("data");
			JSONObject obj = new JSONObject(ApiCallback.nullsToEmpty(data));
			int totalRow = obj.optInt("totalRow");
			fragment.waitNum = obj.optInt("waitNum");
			if (fragment.getActivity() instanceof OrderManageActivity) {
				fragment.parentFragment.setBadgeCount(fragment.waitNum);
			}
			JSONArray array = obj.optJSONArray("orders");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject jsonObject = array.optJSONObject(i);
				OrderInfo order = new OrderInfo();
				order.setId(jsonObject.optInt("id"));
				order.setStatus(jsonObject.optInt("status"));
				// The rows (ScanOrderAdapter) read these under the names the customer's list fills:
				// the id in orderStatus, the status in category.
				order.setOrderStatus(jsonObject.optInt("id"));
				order.setCategory(jsonObject.optInt("status"));
				// The remaining fields are reused the same way: payTransferNo fills contactName,
				// loginAccount fills remark, payerNick fills description, title fills address and
				// quantity fills duration.
				order.setContactName(jsonObject.optString("payTransferNo"));
				order.setCreateTime(jsonObject.optLong("createTimeStamp"));
				order.setRemark(jsonObject.optString("loginAccount"));
				order.setPhone(jsonObject.optString("cell"));
				order.setDescription(jsonObject.optString("payerNick"));
				// payPrice is divided by 100, so 1999 becomes 19.99.
				order.setPrice((jsonObject.optLong("payPrice") / 100.0));
				order.setAddress(jsonObject.optString("title"));
				order.setDuration(jsonObject.optInt("quantity"));
				fragment.orders.add(order);
			}
			fragment.adapter.notifyDataSetChanged();
			// After the first successful load, later full-page loads use showLoadingAlt instead of
			// showLoading.
			AppState.getInstance().isFirstOrderLoad = false;
			fragment.updateEmptyView();
			if (refresh) {
				fragment.refreshLayout.finishRefresh();
				// Footer choice: a totalRow of 45 with 40 rows loaded leaves 5, so load-more
				// stays; 0 or less shows the finish text.
				int remain = totalRow - fragment.orders.size();
				if (remain > 0) {
					fragment.refreshLayout.showLoadMore();
				} else {
					fragment.refreshLayout.showFinishText();
				}
			} else {
				fragment.refreshLayout.finishLoadMore();
				int remain = totalRow - fragment.orders.size();
				if (remain > 0) {
					fragment.refreshLayout.showLoadMore();
				} else {
					fragment.refreshLayout.showFinishText();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			fragment.adapter.notifyDataSetChanged();
			fragment.refreshLayout.finishLoadMore();
			fragment.refreshLayout.setRefreshing(false);
			if (initialLoad && fragment.orders.isEmpty()) {
				fragment.showEmptyMessage(R.string.please_request_again);
			} else {
				if (!fragment.getUserVisibleHint())
					return;
				if (refresh) {
					Toast.makeText(fragment.getActivity(), HttpClient.getRefreshErrorMessage(e),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(fragment.getActivity(), HttpClient.getLoadMoreErrorMessage(e),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		fragment.refreshLayout.finishLoadMore();
		fragment.refreshLayout.setRefreshing(false);
		// Non-network errors show their own message whenever the tab is visible; network errors
		// are reported further down.
		if (fragment.getUserVisibleHint() && !error.isNetworkError()) {
			fragment.showToastText((CharSequence) error.getMessage());
		}
		if (initialLoad && fragment.orders.isEmpty()) {
			fragment.showEmptyMessage(R.string.load_failed);
		} else {
			// From here on, only network errors on a visible tab get a toast, worded for either
			// refresh or load-more.
			if (!fragment.getUserVisibleHint() || !error.isNetworkError())
				return;
			if (refresh) {
				fragment.showToastText((CharSequence) HttpClient.getRefreshErrorMessage(error));
			} else {
				fragment.showToastText((CharSequence) HttpClient.getLoadMoreErrorMessage(error));
			}
		}
	}
}
