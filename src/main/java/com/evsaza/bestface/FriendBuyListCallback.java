/*
 * Fills FinanceFriendBuyListActivity's friends list from one page of a friend-purchase response
 * and updates its RefreshListLayout footer. A refresh clears the list first, while a load-more
 * page is appended. The resulting item count becomes the next load-more offset in
 * FriendBuyListRefreshListener. Failures from bad JSON and from the request both end the refresh
 * and load-more indicators, then report according to showLoadFailed and whether any friends are
 * listed.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.model.ContactInfo2;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FriendBuyListCallback extends ApiCallback {

    final FinanceFriendBuyListActivity activity;
    final boolean isRefresh;
    final boolean showLoadFailed;
    
    FriendBuyListCallback(FinanceFriendBuyListActivity activity, Context context, boolean isRefresh, boolean showLoadFailed) {
        super(context);
        this.activity = activity;
        this.isRefresh = isRefresh;
        this.showLoadFailed = showLoadFailed;
    }
    
    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        if (isRefresh) {
            activity.hideLoading();
        }
        try {
            // Can throw JSONException before the list is cleared, so old items survive a broken
            // refresh response.
            JSONObject data = new JSONObject(ApiCallback.nullsToEmpty(response));
            JSONArray array = null; 
            if (isRefresh) {
                activity.friends.clear();
            }
            JSONObject page = data.optJSONObject("data");
            // A missing data object or datas array both end up as an empty JSONArray, so the
            // length checks below never see null.
            array = page == null ? null : page.optJSONArray("datas");
            if (array == null) {
                array = new JSONArray();
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                ContactInfo2 contactInfo = new ContactInfo2();
                // FriendBuyItemClickListener later reads getNickname, so the value stored here is
                // what identifies the friend when a row is tapped.
                contactInfo.setNickname(item.optString("loginAccount"));
                contactInfo.setRemark(item.optString("nickName"));
                contactInfo.setStarred(item.optBoolean("isCertified"));
                contactInfo.setAccount(item.optString("headImgUrl"));
                contactInfo.setAvatarUrl(item.optString("buyTime"));
                activity.friends.add(contactInfo);
            }
            activity.adapter.notifyDataSetChanged();
            if (isRefresh) {
                activity.listLayout.stopRefreshing();
                // Fewer than 20 items means the last page, since 20 is the limit
                // FriendBuyListRefreshListener requests: 12 items shows the finished text, 20
                // keeps load-more.
                if (array.length() < 20) {
                    activity.listLayout.showFinishText();
                } else {
                    activity.listLayout.showLoadMore();
                }
            } else {
                activity.listLayout.finishLoadMore();
                if (array.length() < 20) {
                    activity.listLayout.showFinishText();
                } else {
                    activity.listLayout.showLoadMore();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.listLayout.finishLoadMore();
            activity.listLayout.setRefreshing(false);
            // With an empty list the page shows load_failed; with items a toast names whether
            // refresh or load-more failed.
            if (showLoadFailed) {
                if (activity.friends.isEmpty()) {
                    activity.showLoadingMessageById(R.string.load_failed);
                } else {
                    if (isRefresh) {
                        activity.showToastText(HttpClient.getRefreshErrorMessage(e));
                    } else {
                        activity.showToastText(HttpClient.getLoadMoreErrorMessage(e));
                    }
                }
            } else {
                // Without showLoadFailed an empty list gets no message at all; only a non-empty
                // list gets the toast.
                if (!activity.friends.isEmpty()) {
                    if (isRefresh) {
                        activity.showToastText(HttpClient.getRefreshErrorMessage(e));
                    } else {
                        activity.showToastText(HttpClient.getLoadMoreErrorMessage(e));
                    }
                }
            }
        }
    }
    
    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.listLayout.finishLoadMore();
        activity.listLayout.setRefreshing(false);
        // Server-side errors show their own message first; network errors are worded by HttpClient
        // below, and only in some branches.
        if (!error.isNetworkError()) {
            activity.showToastText(error.getMessage());
        }
        if (showLoadFailed) {
            if (activity.friends.isEmpty()) {
                activity.showLoadingMessageById(R.string.load_failed);
            } else {
                if (error.isNetworkError()) {
                    if (isRefresh) {
                        activity.showToastText(HttpClient.getRefreshErrorMessage(error));
                    } else {
                        activity.showToastText(HttpClient.getLoadMoreErrorMessage(error));
                    }
                }
            }
        } else {
            // Without showLoadFailed a network error is reported only while the list is empty, the
            // reverse of the showLoadFailed branch above.
            if (activity.friends.isEmpty()) {
                if (error.isNetworkError()) {
                    if (isRefresh) {
                        activity.showToastText(HttpClient.getRefreshErrorMessage(error));
                    } else {
                        activity.showToastText(HttpClient.getLoadMoreErrorMessage(error));
                    }
                }
            }
        }
    }

}
