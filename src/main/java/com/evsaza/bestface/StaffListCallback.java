/*
 * Fills the StaffManageActivity's staffs list from one page of server data, clearing it first on a
 * refresh, then drives the staffList refresh and load-more indicators. Each item becomes a
 * HistoryRecord built from customer id, name, trade number, quantity, picture and total price
 * text. A page of fewer than 20 items is taken as the last one. Parse errors and failed requests
 * both stop the indicators and show a message that depends on the refresh flag.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.HistoryRecord;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class StaffListCallback extends ApiCallback {
	// 刷新标记，true为首次刷新数据，false为滑动到底部加载
	final boolean refresh;
	final StaffManageActivity activity;
	
	StaffListCallback(StaffManageActivity activity, Context context, boolean refresh) {
		super(context);
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		try {
			// Clearing happens before parsing, so a refresh whose response fails to parse leaves
			// the list empty.
			if (refresh) {
				activity.staffs.clear();
			}
			JSONObject data = response.getJSONObject("data");
			JSONArray datas = data.getJSONArray("datas");
			for (int i = 0; i < datas.length(); i++) {
				JSONObject object = datas.getJSONObject(i);
				HistoryRecord record = new HistoryRecord();
				record.setTimestamp(object.getLong("customerId"));
				Object nameObj = object.opt("customerName");
				// A missing or JSON-null customerName becomes an empty string; any other value is
				// cast to String.
				record.setName(nameObj == null || JSONObject.NULL.equals(nameObj) ? "" : (String) nameObj);
				record.setTotal(object.getInt("tradeNo"));
				record.setCount(object.getInt("customerQuantity"));
				// The get methods throw on a missing key. One incomplete item therefore ends the
				// loop, and items already added from this page stay in the list.
				record.setUrl(ServerConfig.toResourceUrl(object.getString("hearderPicture")));
				record.setNote(object.getString("totalPriceStr"));
				activity.staffs.add(record);
			}
			activity.staffAdapter.notifyDataSetChanged();
			activity.updateEmptyTip();
			int totalRow = data.getInt("totalRow");
			int loadSize = activity.staffs.size();
			if (refresh) {
				// 结束刷新loading
				activity.staffList.stopRefreshing();
				// The page size is 20. For example, 20 items keep load-more on and 13 show the
				// finish text. A full last page leaves load-more on until a later, shorter page
				// arrives.
				if (datas.length() < 20) {
					// 全部数据已加载
					activity.staffList.showFinishText();
				} else {
					// 可刷新加载，开启loading
					activity.staffList.showLoadMore();
				}
			} else {
				// 结束刷新loading
				activity.staffList.finishLoadMore();
				if (datas.length() < 20) {
					// 全部数据已加载
					activity.staffList.showFinishText();
				} else {
					// 可刷新加载，开启loading
					activity.staffList.showLoadMore();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.staffAdapter.notifyDataSetChanged();
			activity.updateEmptyTip();			
			activity.staffList.finishLoadMore();
			// Both indicators are stopped whichever mode started the request.
			activity.staffList.setRefreshing(false);
			if (refresh) {
				activity.showToastText(HttpClient.getRefreshErrorMessage(e));
			} else {
				activity.showToastText(HttpClient.getLoadMoreErrorMessage(e));
			}
		}
	}

	@Override
	public void onFailure(RequestError e) {
		super.onFailure(e);
		activity.updateEmptyTip();		
		activity.staffList.finishLoadMore();
		activity.staffList.setRefreshing(false);
		// A non-network error shows the server's own message. Network errors get the generic
		// refresh or load-more text.
		if (!e.isNetworkError()) {
			// 明确错误
			activity.showToastText(e.getMessage());
		} else {
			if (refresh) {
				activity.showToastText(HttpClient.getRefreshErrorMessage(e));
			} else {
				activity.showToastText(HttpClient.getLoadMoreErrorMessage(e));
			}
		}
	}
}
