/*
 * Parses one page of common friends into UserCard objects on CommonFriendActivity.friends, then
 * updates the list, the empty state and the paging footer. The refreshing flag chooses between
 * clearing the list for a first page and appending a later page. The footer compares the page
 * length with a page size of 20. Any exception while parsing lands in the catch, where
 * showErrorIfEmpty chooses a full-screen load_failed message over a refresh or load-more toast.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class CommonFriendCallback extends ApiCallback {

    final CommonFriendActivity activity;
    final boolean refreshing;
    /**
     * When true, every failure, whether parsing or the request, shows full-screen load_failed no
     * matter how many friends are listed.
     */
    final boolean showErrorIfEmpty;

    CommonFriendCallback(CommonFriendActivity activity, Context context, boolean refreshing,
            boolean showErrorIfEmpty) {
        super(context);
        this.activity = activity;
        this.refreshing = refreshing;
        this.showErrorIfEmpty = showErrorIfEmpty;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);

        try {
            String content = response.toString();
            content = ApiCallback.nullsToEmpty(content);
            JSONObject bodyResponse = new JSONObject(content);

            // Cleared after the response parses but before rows are read, so a refresh that fails
            // later leaves the list empty or only partly filled.
            if (refreshing) {
                activity.friends.clear();
            }

            // optJSONObject returns null when data is absent; the next line then throws, and the
            // catch treats it as a load failure.
            JSONObject resultDataSet = bodyResponse.optJSONObject("data");

            JSONArray entitys = resultDataSet.optJSONArray("datas");

            if (entitys != null) {
                for (int i = 0; i < entitys.length(); i++) {
                    JSONObject entity = (JSONObject) entitys.get(i);
                    UserCard user = new UserCard();
                    user.setLoginAccount(entity.optString("loginAccount"));
                    user.setHeadImgUrl(ServerConfig.toResourceUrl(entity.optString("headImgUrl")));
                    user.setNickname(entity.optString("nickname"));
                    user.setPosition(entity.optString("position"));
                    user.setCompanyName(entity.optString("companyName"));
                    // The value passed to setGender is amount / 10 in long arithmetic, truncated
                    // and then cast to int: an amount of 35 gives 3.
                    user.setGender((int) (entity.optLong("amount") / 10));
                    // Only a certify value equal to the string 1 marks the user certified;
                    // optString gives an empty string for a missing key.
                    user.setCertified(entity.optString("certify").equals("1") ? true : false);

                    activity.friends.add(user);
                }
            }

            activity.adapter.notifyDataSetChanged();
            activity.updateEmptyState();

            if (refreshing) {
                activity.listLayout.stopRefreshing();
                // A missing datas array counts as a short page: fewer than 20 rows, e.g. 0 or 12,
                // shows the finish text, while 20 shows load-more.
                if (entitys == null || entitys.length() < 20) {
                    activity.listLayout.showFinishText();
                } else {
                    activity.listLayout.showLoadMore();
                }
            } else {
                activity.listLayout.finishLoadMore();
                if (entitys == null || entitys.length() < 20) {
                    activity.listLayout.showFinishText();
                } else {
                    activity.listLayout.showLoadMore();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            activity.adapter.notifyDataSetChanged();
            activity.listLayout.setRefreshing(false);
            activity.listLayout.finishLoadMore();

            if (showErrorIfEmpty) {
                activity.showLoadingMessageById(R.string.load_failed);
            } else {
                if (refreshing) {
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

        activity.listLayout.setRefreshing(false);
        activity.listLayout.finishLoadMore();

        // A server error always toasts its own message; a network error toasts generic text only
        // when showErrorIfEmpty is false.
        if (!error.isNetworkError()) {
            activity.showToastText(error.getMessage());
        }

        if (showErrorIfEmpty) {
            activity.showLoadingMessageById(R.string.load_failed);
        } else {
            if (error.isNetworkError()) {
                if (refreshing) {
                    activity.showToastText(HttpClient.getRefreshErrorMessage(error));
                } else {
                    activity.showToastText(HttpClient.getLoadMoreErrorMessage(error));
                }
            }
        }
    }

}
