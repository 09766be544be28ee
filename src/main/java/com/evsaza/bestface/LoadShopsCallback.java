/*
 * Merges one page of shops into the history shops screen and updates its refresh layout. A refresh
 * clears the list first, while a load-more appends to it. Each shop object becomes an ItemBase,
 * and then the adapter and empty state are refreshed. The footer shows a finish text or a
 * load-more prompt depending on page size. Parse errors and request failures both stop the refresh
 * and load-more indicators, then report in the loading area or as a toast.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.ItemBase;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadShopsCallback extends ApiCallback {
	
	final HistoryChildShopsActivity activity;
	/**
	 * Chooses between replacing and appending, and between the refresh and load-more wording for
	 * indicators and error toasts.
	 */
	final boolean isRefresh;
	/**
	 * When set and no shops are loaded, an error is shown in the full loading area instead of as a
	 * toast.
	 */
	final boolean showErrorOnEmpty;

	LoadShopsCallback(HistoryChildShopsActivity activity, Context context,
			boolean isRefresh, boolean showErrorOnEmpty) {
		super(context);
		this.activity = activity;
		this.isRefresh = isRefresh;
		this.showErrorOnEmpty = showErrorOnEmpty;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		try {
            if (isRefresh) {
                // Cleared before the response is read, so a refresh whose body then fails to parse
                // leaves the list empty.
                activity.shops.clear();
            }
			JSONObject dataObj = response.getJSONObject("data");
			
			JSONArray array = dataObj.optJSONArray("datas");
			if (array != null) {
			
			
				for (int i = 0; i < array.length(); i++) {
			
					JSONObject shopInfoObject = array.getJSONObject(i);
					ItemBase shopInfo = new ItemBase();
			
					shopInfo.setTimestamp(shopInfoObject.optLong(""));
			
					shopInfo.setSubtitle(shopInfoObject.optString("shopName"));
			
					shopInfo.setCode(ServerConfig.toResourceUrl(shopInfoObject.optString("shopLogo")));
			
					shopInfo.setPriority(shopInfoObject.optInt("customerCount"));
			
					shopInfo.setLevel(shopInfoObject.optInt("orderCount"));
			
					shopInfo.setType(0);
			
					// count carries the recruit flag, 1 when the shop can recruit and 0 otherwise.
					shopInfo.setCount(shopInfoObject.optBoolean("isAbleToRecruit") ? 1 : 0);
			
					activity.shops.add(shopInfo);
				}
			}
			activity.adapter.notifyDataSetChanged();
			activity.refreshEmptyState();
			
			AppState.getInstance().shopsLoading = false;
			
			int totalItems = dataObj.getInt("totalRow");
			int loadedItems = activity.shops.size();
			if (isRefresh) {
			    activity.refreshLayout.stopRefreshing();
			    // A page shorter than 20 is taken as the last one. For example, 12 items show the
			    // finish text, while exactly 20 keep offering load-more.
			    if (array.length() < 20) {
	                activity.refreshLayout.showFinishText();
	            } else {
	                activity.refreshLayout.showLoadMore();
	            }
			} else {
			    activity.refreshLayout.finishLoadMore();
			    if (array.length() < 20) {
                    activity.refreshLayout.showFinishText();
                } else {
                    activity.refreshLayout.showLoadMore();
                }
			}
			
		} catch (Exception e) {
		    e.printStackTrace();
		    activity.adapter.notifyDataSetChanged();
		    activity.refreshLayout.setRefreshing(false);
		    activity.refreshLayout.finishLoadMore();
			// Example: with showErrorOnEmpty set and no shops loaded, the retry message fills the
			// loading area. Otherwise a toast worded for refresh or load-more describes the
			// exception.
			if (showErrorOnEmpty && activity.shops.isEmpty()) {
				activity.showLoadingMessageById(R.string.please_request_again);
			} else {
			    if (isRefresh) {
	                activity.showToastText(HttpClient.getRefreshErrorMessage(e));
	            } else {
	                activity.showToastText(HttpClient.getLoadMoreErrorMessage(e));
	            }
			}
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		activity.refreshLayout.setRefreshing(false);
		activity.refreshLayout.finishLoadMore();
		// Non-network errors always toast the server message. Network errors get a refresh or
		// load-more toast only when the empty-list message is not shown.
		if (!error.isNetworkError()) {
		    activity.showToastText(error.getMessage()); 
		}
		if (showErrorOnEmpty && activity.shops.isEmpty()) {
			activity.showLoadingMessageById(R.string.load_failed);
		} else if(error.isNetworkError()){
		    if (isRefresh) {
                activity.showToastText(HttpClient.getRefreshErrorMessage(error));
            } else {
                activity.showToastText(HttpClient.getLoadMoreErrorMessage(error));
            }
         }
		 
	}
}
