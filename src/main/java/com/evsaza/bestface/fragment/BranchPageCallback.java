/*
 * Turns one page of the sub-branch list reply into ShopBase rows on the owning
 * ChildShopListFragment, then updates its header, empty text and the paging footer of its refresh
 * layout. The refresh flag decides whether the page replaces or extends owner.subbranches, and
 * which error text a toast uses. showError sends failures to the full loading view instead of a
 * toast. Parse failures and request failures both stop the refresh and load-more spinners before
 * reporting.
 */
package com.evsaza.bestface.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.R;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.ShopBase;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分页回调
 */
class BranchPageCallback extends ApiCallback {
	
	final ChildShopListFragment owner;
	final boolean refresh;
    final boolean showError;
    
    BranchPageCallback(ChildShopListFragment owner, Context context, boolean refresh, boolean showError) {
    	super(context);
    	this.owner = owner;
    	this.refresh = refresh;
    	this.showError = showError;
	}
    
    @Override
    public void onSuccess(org.json.JSONObject msg) {
    	super.onSuccess(msg);
    	try {
    		// Clearing comes before parsing, so a reply that fails partway leaves only the rows
    		// added before the failure, and the catch block then redraws those.
    		if (refresh) {
    			owner.subbranches.clear();
    		}
    		JSONObject replace = new JSONObject(ApiCallback.nullsToEmpty(msg));
			JSONObject data = replace.getJSONObject("data");
			
			owner.listMode = data.optInt("permission");
			
			JSONArray array = data.getJSONArray("datas");
			for (int i = 0; i < array.length(); i++) {
				JSONObject branch = array.getJSONObject(i);
				ShopBase shop = new ShopBase();
				// id is required: a row without it throws and ends the whole page in the catch
				// block. The other fields fall back to an empty string or zero.
				shop.setCreateTime(branch.getLong("id"));
				shop.setHeadImgUrl(branch.optString("headImgUrl"));
				shop.setShopName(branch.optString("shopName"));
				shop.setUserName(branch.optString("userName"));
				
				// An empty or missing profitNew reads as 0 instead of failing the whole page.
				shop.setRating(branch.optDouble("profitNew", 0));
				// Rank is one above the owner's role, so role 2 gives 3.
				shop.setShopRank(owner.role + 1);
				shop.setShopPictureUrl(branch.optString("shopLogo"));
				shop.setNotice(branch.optString("subPhone"));
				shop.setShopSlogan(branch.optString("remarkName"));
				shop.setSellerType(branch.optInt("customersNo"));
				owner.subbranches.add(shop);
			}
			// Only the top-level list touches the header. With role 2 and exactly two shops, it
			// shows only when the reply's permission is 1; otherwise it always shows and is
			// refreshed.
			if (owner.showCustomerNum    && owner.subbranchId == 0) {
				if (owner.role == 2 && owner.shops.size() == 2) {
					owner.mainView.setVisibility(owner.listMode == 1 ? View.VISIBLE : View.GONE);
					if (owner.listMode == 1) {
						owner.updateHeader();
					}
				} else {
					owner.mainView.setVisibility(View.VISIBLE);
					owner.updateHeader();
				}
			}
    		
			owner.adapter.notifyDataSetChanged();
				
			owner.updateList(owner.showCustomerNum ? 
					"暂无分公司" : "你还没下级分公司，赶紧去招募吧", false);
			
    		if (refresh) {
    			owner.refreshLayout.stopRefreshing();
    			// Fewer than 20 rows marks the last page: 13 rows show the finish text, while 20
    			// rows keep the load-more footer.
    			if (array.length() < 20) {
    				owner.refreshLayout.showFinishText();
    			} else {
    				owner.refreshLayout.showLoadMore();
				}
    		} else {
    			owner.refreshLayout.finishLoadMore();
    			if (array.length() < 20) {
    				owner.refreshLayout.showFinishText();
    			} else {
    				owner.refreshLayout.showLoadMore();
				}
			}
    	} catch (Exception e) {
			e.printStackTrace();
			owner.adapter.notifyDataSetChanged();
			owner.refreshLayout.setRefreshing(false);
			owner.refreshLayout.finishLoadMore();
			if (showError) {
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
    	if (!error.isNetworkError()) {
    		owner.showToastText(error.getMessage());
    	}
    	// Code 1930 sets AppState.needRefresh, returns RESULT_OK with isChoiceP true and finishes
    	// the activity. The spinner reset and the reporting below still run.
    	if (error.getCode() == 1930) {
        	AppState.getInstance().needRefresh = true;
        	Intent intent = new Intent();
        	intent.putExtra("isChoiceP",true);
        	owner.getActivity().setResult(Activity.RESULT_OK, intent);
        	owner.getActivity().finish();
        }
		owner.refreshLayout.setRefreshing(false);
		owner.refreshLayout.finishLoadMore();
    	if (showError) {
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
