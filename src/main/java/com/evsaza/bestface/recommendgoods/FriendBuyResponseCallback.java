/*
 * Handles the reply to a buyer-page request for the friend-buy activity. On success it turns each
 * entry of data.datas into a ContactInfo2 row in the activity's buyers list, redraws the adapter
 * and sets the list footer. On failure it ends the list's loading state and shows a toast or a
 * load-failed message. The refresh flag decides whether old rows are cleared first and which
 * loading indicator is stopped.
 */
package com.evsaza.bestface.recommendgoods;

import android.content.Context;

import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.R;
import com.evsaza.bestface.model.ContactInfo2;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class FriendBuyResponseCallback extends ApiCallback {
	
	final RecommendGoodsFriendBuyActivity activity;
	/**
	 * True for a first-page reload, where existing rows are replaced rather than appended to.
	 */
	final boolean refresh;
	/**
	 * When set, a failure with no rows shows the load-failed message in the list area.
	 */
	final boolean showEmptyError;
	
	FriendBuyResponseCallback(RecommendGoodsFriendBuyActivity activity,
			Context context, boolean refresh, boolean showEmptyError) {
		super(context);
		this.activity = activity;
		this.refresh = refresh;
		this.showEmptyError = showEmptyError;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		if (refresh) {
			activity.hideLoading();
		}
		if (refresh) {
			// Clearing only on refresh lets load-more pages append after the rows already shown.
			activity.buyers.clear();
		}
		
		// A response without data or datas reads as an empty page.
		JSONObject page = response.optJSONObject("data");
		JSONArray itemArray = page == null ? null : page.optJSONArray("datas");
		if (itemArray == null) {
			itemArray = new JSONArray();
		}
		for (int i = 0; i < itemArray.length(); i++) {
			JSONObject itemObj = itemArray.optJSONObject(i);
			
			ContactInfo2 contact = new ContactInfo2();
			contact.setUsername(itemObj.optString("loginAccount"));
			contact.setNickname(itemObj.optString("userName", ""));
			contact.setRealName(itemObj.optBoolean("certify", false));
			contact.setProfileUrl(itemObj.optString("headUrl"));
			contact.setDealTime(itemObj.optLong("orderTime"));
			contact.setPrestige(itemObj.optInt("prestige"));
			contact.setLevel(itemObj.optInt("friendType", 1));
			
			activity.buyers.add(contact);
		}
		
		activity.adapter.notifyDataSetChanged();
		
		if (refresh) {
			activity.friendsList.stopRefreshing();
			// A page shorter than 20 rows is taken as the last one. For example, 13 rows shows the
			// finish text instead of the load-more footer.
			if (itemArray.length() < 20) {
				activity.friendsList.showFinishText();
			} else {
				activity.friendsList.showLoadMore();
			}
		} else {
			activity.friendsList.finishLoadMore();
			if (itemArray.length() < 20) {
				activity.friendsList.showFinishText();
			} else {
				activity.friendsList.showLoadMore();
			}
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		
		activity.friendsList.finishLoadMore();
		activity.friendsList.setRefreshing(false);
		
		// Non-network errors are toasted with their own message whatever rows exist.
		if (!error.isNetworkError()) {
        	activity.showToastText(error.getMessage());
        }
		
		// With showEmptyError, an empty list shows the load-failed message in place of rows.
		// Network errors are toasted only over existing rows.
		if (showEmptyError) {
			if (activity.buyers.isEmpty()) {
				activity.showLoadingMessageById(R.string.load_failed);
			} else {
				if (error.isNetworkError()) {
					if (refresh) {
						activity.showToastText(HttpClient.getRefreshErrorMessage(error));
					} else {
						activity.showToastText(HttpClient.getRefreshErrorMessage(error));
					}
				}
			}	
		} else {
			// Without showEmptyError, network errors are toasted only when no rows exist.
			if (activity.buyers.isEmpty()) {
				if (error.isNetworkError()) {
					if (refresh) {
						activity.showToastText(HttpClient.getRefreshErrorMessage(error));
	            	} else {
	            		activity.showToastText(HttpClient.getRefreshErrorMessage(error));
	            	}
	            }
			}
		}
	}

}
