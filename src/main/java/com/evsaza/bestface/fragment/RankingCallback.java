/*
 * Parses one page of the branch sales ranking into BaseProfile rows for RankingFragment, then
 * updates its adapter, paging footer and empty state. refresh decides whether the page replaces or
 * extends rankingList. When showError is set and the list is empty, a failure hides the list and
 * shows load_failed; other errors become toasts.
 */
package com.evsaza.bestface.fragment;

import android.content.Context;
import android.view.View;

import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.R;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.BaseProfile;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载回调
 */
class RankingCallback extends ApiCallback {
	
	final RankingFragment owner;
	final boolean refresh;
    final boolean showError;
    
    RankingCallback(RankingFragment owner, Context context, boolean refresh, boolean showError) {
    	super(context);
    	this.owner = owner;
    	this.refresh = refresh;
    	this.showError = showError;
	}
    
    @Override
    public void onSuccess(org.json.JSONObject msg) {
    	super.onSuccess(msg);
    	try {
    		// Rows are gathered first, and the list is cleared only after every row has parsed, so
    		// a bad reply leaves the earlier ranking in place.
    		List<BaseProfile> rows = new ArrayList<BaseProfile>();
			JSONObject data = msg.getJSONObject("data");
			
			JSONArray array = data.getJSONArray("datas");
			for (int i = 0; i < array.length(); i++) {
				JSONObject user = array.getJSONObject(i);
                BaseProfile baseProfile = new BaseProfile();
                // userId, subbranchId, userName, orderCount and payAmountStr are required, and any
                // missing one throws and discards the whole page; only headUrl may be absent.
                baseProfile.setStartTime(user.getLong("userId"));
				baseProfile.setEndTime(user.getLong("subbranchId"));
				baseProfile.setName(user.getString("userName"));
				baseProfile.setLevel(user.getInt("orderCount"));
				baseProfile.setAccount(user.getString("payAmountStr"));
                baseProfile.setAvatarUrl(ServerConfig.toResourceUrl(user.optString("headUrl")));
                rows.add(baseProfile);
			}
    		if (refresh) {
    			owner.rankingList.clear();
    		}
    		owner.rankingList.addAll(rows);
    		
			owner.adapter.notifyDataSetChanged();
			int totalRow = data.getInt("totalRow");
			int listSize = owner.rankingList.size();
    		if (refresh) {
    			owner.listLayout.stopRefreshing();
    			// Fewer than 20 rows, the page size RankingFragment requests, marks the last page:
    			// 7 rows show the finish text, while 20 rows keep load-more.
    			if (array.length() < 20) {
    				owner.listLayout.showFinishText();
    			} else {
    				owner.listLayout.showLoadMore();
				}
    		} else {
    			owner.listLayout.finishLoadMore();
    			if (array.length() < 20) {
    				owner.listLayout.showFinishText();
    			} else {
    				owner.listLayout.showLoadMore();
				}
			}
    		
			owner.refreshEmptyState();
			// Clearing the flag after the first successful load makes later full-screen loads use
			// showLoadingAlt instead of showLoading.
			AppState.getInstance().rankingFirstLoad = false;
    	} catch (Exception e) {
			e.printStackTrace();
			owner.adapter.notifyDataSetChanged();
			owner.listLayout.setRefreshing(false);
			owner.listLayout.finishLoadMore();
			// The error page replaces the list only when showError is set and nothing is loaded
			// yet; otherwise the rows stay and a toast names the failure.
			if (showError && owner.rankingList.isEmpty()) {
				owner.listLayout.setVisibility(View.INVISIBLE);
				owner.showLoadingMessage(owner.loadingView, R.string.load_failed);
			} else if (refresh) {
    			owner.showToastText(HttpClient.getRefreshErrorMessage(e));
    		} else {
    			owner.showToastText(HttpClient.getLoadMoreErrorMessage(e));
    		}
		}
    }

    @Override
    public void onFailure(RequestError error) {
    	super.onFailure(error);
		owner.listLayout.setRefreshing(false);
		owner.listLayout.finishLoadMore();
		if (!error.isNetworkError()) {
    		owner.showToastText(error.getMessage());
    	}
    	if (showError && owner.rankingList.isEmpty()) {
    		owner.listLayout.setVisibility(View.INVISIBLE);
			owner.showLoadingMessage(owner.loadingView, R.string.load_failed);
		} else if (error.isNetworkError()) {
    		if (refresh) {
    			owner.showToastText(HttpClient.getRefreshErrorMessage(error));
    		} else {
    			owner.showToastText(HttpClient.getLoadMoreErrorMessage(error));
    		}
		}
    }

}
