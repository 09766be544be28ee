/*
 * Handles a branch search reply for ChildShopListFragment. The rows under data replace the owner's
 * list outright, and both refresh spinners are stopped after every reply, because search results
 * come as one unpaged set.
 */
package com.evsaza.bestface.fragment;

import android.content.Context;

import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.R;
import com.evsaza.bestface.model.ShopBase;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class BranchSearchCallback extends ApiCallback {
	
	final ChildShopListFragment owner;
	final boolean refresh;
	
	BranchSearchCallback(ChildShopListFragment owner, Context context, boolean refresh) {
    	super(context);
    	this.owner = owner;
    	this.refresh = refresh;
	}
	
	@Override
    public void onSuccess(org.json.JSONObject msg) {
		super.onSuccess(msg);
		try {
			// Rows collect in a local list and replace subbranches only after all of them parse,
			// so a malformed reply leaves the previous results on screen.
			List<ShopBase> rows = new ArrayList<ShopBase>();
    		JSONObject replace = new JSONObject(ApiCallback.nullsToEmpty(msg));
    		JSONArray array = replace.getJSONArray("data");
    		for (int i = 0; i < array.length(); i++) {
    			JSONObject branch = array.getJSONObject(i);
    			ShopBase shop = new ShopBase();
    			shop.setCreateTime(branch.getLong("id"));
				shop.setHeadImgUrl(branch.optString("headImgUrl"));
				shop.setShopName(branch.optString("shopName"));
				shop.setShopSlogan(branch.optString("remarkName"));
				shop.setUserName(branch.optString("userName"));
				shop.setShopPictureUrl(branch.optString("shopLogo"));
				shop.setSellerType(branch.optInt("customersNo"));
				try {
					// optString yields an empty string for a missing profitNew, which parseDouble
					// rejects. The empty catch then leaves the rating unset instead of dropping
					// the row.
					shop.setRating(Double.parseDouble(branch.optString("profitNew")));
				} catch (Exception e) {
				}
				shop.setNotice(branch.optString("subPhone"));
				rows.add(shop);
				
			}
    		owner.subbranches.clear();
    		owner.subbranches.addAll(rows);
    		
    		owner.adapter.notifyDataSetChanged();
    		
    		owner.updateList(owner.getString(R.string.empty_result_for_search), true);
    		owner.refreshLayout.stopRefreshing();
    		owner.refreshLayout.finishLoadMore();
    		
		} catch (Exception e) {
			e.printStackTrace();
			// The full load_failed view appears only when a refresh failed with nothing to show;
			// otherwise the existing results stay and a toast reports the error.
			if (refresh && owner.subbranches.isEmpty()) {
				owner.showLoadingMessage(owner.loadingView, R.string.load_failed);
    		} else {
    			owner.showToastText(HttpClient.getRefreshErrorMessage(e));
    		}
			owner.refreshLayout.finishLoadMore();
			owner.refreshLayout.setRefreshing(false);
		}
    }
	
	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		owner.refreshLayout.finishLoadMore();
		owner.refreshLayout.setRefreshing(false);
		// Server-side messages are always toasted. Network errors get the generic refresh text
		// only when the error page is not shown.
		if (!error.isNetworkError()) {
    		owner.showToastText(error.getMessage());
    	}
		if (refresh && owner.subbranches.isEmpty()) {
			owner.showLoadingMessage(owner.loadingView, R.string.load_failed);
		} else if (error.isNetworkError()) {
			owner.showToastText(HttpClient.getRefreshErrorMessage(error));
		}
	}

}
