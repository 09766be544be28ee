/*
 * Loads one page of trade records into the TradeListActivity's trades list and drives its refresh
 * layout, clearing the list first on a refresh. The trailing comments on each setter give what the
 * source field holds, which often differs from the setter's name. Fewer than 20 items marks the
 * last page. showRetry decides whether an empty list after an error shows a loading-view message
 * instead of a toast.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.model.OrderRecord;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class TradeListCallback extends ApiCallback {
	final TradeListActivity activity;		
	final boolean refresh;
	final boolean showRetry;
	
	TradeListCallback(TradeListActivity activity, Context context, boolean refresh, boolean showRetry) {
		super(context);
		this.activity = activity;
		this.refresh = refresh;
		this.showRetry = showRetry;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		try {
			if (refresh) {
				activity.trades.clear();
			}
			// The nullsToEmpty text is parsed instead of the response object, so JSON nulls arrive
			// as empty strings.
			String jsonString = ApiCallback.nullsToEmpty(response);
			JSONObject obj = new JSONObject(jsonString);
			
			JSONObject data = obj.getJSONObject("data");
			JSONArray datas = data.getJSONArray("datas");
			for (int i=0; i<datas.length(); i++) {
				JSONObject item = datas.getJSONObject(i);
				OrderRecord record = new OrderRecord();
				// opt methods fall back to an empty string or 0 for missing keys, so a partial
				// item is still added.
				record.setOrderNo(item.optString("id"));//订单号
				record.setQuantity(item.optInt("status"));//状态
				record.setRemark(item.optString("name"));//商品名
				record.setType(item.optInt("daysToEnd"));//距离订单结束日
				record.setCreateTime(item.optLong("payTime"));//支付时间
				record.setPayTime(item.optLong("endTime"));//订单结束时间电子券到期时间
				record.setFinishTime(item.optLong("costAmount"));//商品成本
				record.setAmount(item.optInt("score"));//积分总额
				record.setUpdateTime(item.optLong("profit"));//商品利润
				activity.trades.add(record);
			}
			activity.adapter.notifyDataSetChanged();
			activity.updateEmptyView();
			if (refresh) {
				// 结束刷新loading
				activity.refreshLayout.stopRefreshing();
				// The page size is 20, the same as the size TradeListRefreshListener requests. For
				// example, 20 items keep load-more on and 7 show the finish text.
				if (datas.length() < 20) {
					// 全部数据已加载
					activity.refreshLayout.showFinishText();
				} else {
					// 可刷新加载，开启loading
					activity.refreshLayout.showLoadMore();
				}
			} else {
				// 结束刷新loading
				activity.refreshLayout.finishLoadMore();
				if (datas.length() < 20) {
					// 全部数据已加载
					activity.refreshLayout.showFinishText();
				} else {
					// 可刷新加载，开启loading
					activity.refreshLayout.showLoadMore();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.adapter.notifyDataSetChanged();
			// 结束刷新loading
			activity.refreshLayout.finishLoadMore();
			activity.refreshLayout.setRefreshing(false);
			// With showRetry and no trades, the retry message replaces the toast. Otherwise the
			// toast text depends on whether this was a refresh or a load-more.
			if (showRetry && activity.trades.isEmpty()) {
				activity.showLoadingMessageById(R.string.please_request_again);
			} else if (refresh) {
				activity.showToastText(HttpClient.getRefreshErrorMessage(e));
			} else {
				activity.showToastText(HttpClient.getLoadMoreErrorMessage(e));
			}
		}
	}

	@Override
	public void onFailure(RequestError e) {
		super.onFailure(e);
		// 结束刷新loading
		activity.refreshLayout.finishLoadMore();
		activity.refreshLayout.setRefreshing(false);
		// A server error always shows its message, and with showRetry on an empty list load_failed
		// is shown as well. Network errors produce a toast only when the retry view is not used.
		if (!e.isNetworkError()) {
			// 明确错误
			activity.showToastText(e.getMessage());
		}
		if (showRetry && activity.trades.isEmpty()) {
			activity.showLoadingMessageById(R.string.load_failed);
		} else if (e.isNetworkError()) {
			if (refresh) {
				activity.showToastText(HttpClient.getRefreshErrorMessage(e));
			} else {
				activity.showToastText(HttpClient.getLoadMoreErrorMessage(e));
			}
		}
	}
}
