/*
 * Handles one page of add-friend search results for AddFriendFragment. On success it turns each
 * row into an ApplyFriendItem, marks accounts that are already friends, fills the fragment's list
 * and sets the list footer to load-more or finished. On a parse or request error it stops the
 * refresh and load-more spinners and reports the failure either in the empty-page view or as a
 * toast.
 */
package com.evsaza.bestface.fragment;

import android.content.Context;

import com.evsaza.net.HttpClient;
import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.R;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FriendListCallback extends ApiCallback {
    final AddFriendFragment fragment;
    /**
     * True for a pull-to-refresh, which replaces the rows; false for loading the next page, which
     * appends.
     */
    final boolean refresh;
    /**
     * When true and the list has no rows, errors go to the fragment's loading view instead of a
     * toast.
     */
    final boolean showEmptyError;

    FriendListCallback(AddFriendFragment fragment, Context ctx, boolean refresh,
                       boolean showEmptyError) {
        super(ctx);
        this.fragment = fragment;
        this.refresh = refresh;
        this.showEmptyError = showEmptyError;
    }

    @Override
    public void onSuccess(JSONObject resp) {
        super.onSuccess(resp);
        try {
            if (refresh) {
                // Rows are cleared before parsing, so a malformed refresh response leaves the list
                // empty.
                fragment.friends.clear();
            }
            // The reads below work on a copy re-parsed from the output of nullsToEmpty, not on the
            // raw response.
            resp = new JSONObject(ApiCallback.nullsToEmpty(resp));
            JSONObject json = resp.getJSONObject("data");
            int total = json.getInt("totalRow");
            JSONArray array = json.getJSONArray("datas");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                ApplyFriendItem friendItem = new ApplyFriendItem();
                friendItem.setUserName(item.getString("loginAccount"));
                friendItem.setFlower(item.optInt("certify") == 1);
                // Type 4 is the default for a hit; it becomes 2 when the account matches one of
                // the user's friends.
                friendItem.setType(4);
                for (ApplyFriendItem userFriendItem : fragment.userFriends) {
                    if (userFriendItem.getUserName().equals(friendItem.getUserName())) {
                        friendItem.setType(2);
                        break;
                    }
                }
                fragment.friends.add(friendItem);
            }
            fragment.friendAdapter.notifyDataSetChanged();
            if (refresh) {
                fragment.resultList.finishRefresh();
                // total is the full match count, e.g. total 25 with 20 rows loaded shows
                // load-more, while 20 of 20 shows the finish text.
                if ((total - fragment.friends.size()) <= 0) {
                    fragment.resultList.showFinishText();
                } else {
                    fragment.resultList.showLoadMore();
                }
            } else {
                fragment.resultList.finishLoadMore();
                if ((total - fragment.friends.size()) <= 0) {
                    fragment.resultList.showFinishText();
                } else {
                    fragment.resultList.showLoadMore();
                }

            }
            fragment.updateEmptyState();
            // Only a fully parsed page clears the dirty flag; any failure leaves it set.
            AppState.getInstance().addFriendListDirty = false;
        } catch (JSONException e) {
            e.printStackTrace();
            fragment.friendAdapter.notifyDataSetChanged();
            LoadingDialog.dismiss();
            fragment.resultList.setRefreshing(false);
            fragment.resultList.finishLoadMore();
            if (showEmptyError && fragment.friends.isEmpty()) {
                fragment.showLoadingMessage(fragment.loadingView, R.string.please_request_again);
            } else {
                if (refresh) {
                    fragment.showToastText(HttpClient.getRefreshErrorMessage(e));
                } else {
                    fragment.showToastText(HttpClient.getLoadMoreErrorMessage(e));
                }
            }
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        LoadingDialog.dismiss();
        fragment.resultList.setRefreshing(false);
        fragment.resultList.finishLoadMore();
        // Non-network errors always toast their own message. Network errors toast refresh or
        // load-more wording, unless the empty-page message is shown instead.
        if (!error.isNetworkError()) {
            fragment.showToastText(error.getMessage());
        }
        if (showEmptyError && fragment.friends.isEmpty()) {
            fragment.showLoadingMessage(fragment.loadingView, R.string.load_failed);
        } else if (error.isNetworkError()) {
            if (refresh) {
                fragment.showToastText(HttpClient.getRefreshErrorMessage(error));
            } else {
                fragment.showToastText(HttpClient.getLoadMoreErrorMessage(error));
            }
        }
    }
}
