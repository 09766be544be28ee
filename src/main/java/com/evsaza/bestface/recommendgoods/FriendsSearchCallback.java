/*
 * Response handler for one page of a friend search. It copies the paging fields from the
 * response's data object into the activity's friend list, appends one RecommendFriend per entry of
 * the datas array, then refreshes the empty-state views.
 */
package com.evsaza.bestface.recommendgoods;

import android.content.Context;

import com.evsaza.bestface.recommendgoods.model.RecommendFriend;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONArray;
import org.json.JSONObject;

class FriendsSearchCallback extends ApiCallback {
        final SearchGoodFriendActivity activity;
        final boolean refresh;

        FriendsSearchCallback(SearchGoodFriendActivity activity,
                              Context context, boolean refresh) {
            super(context);
            this.activity = activity;
            this.refresh = refresh;
        }

        @Override
        public void onSuccess(JSONObject o) {
            super.onSuccess(o);

            // A first-page request clears earlier results before the new page is appended; later
            // pages are added after the rows already loaded.
            if (refresh)
                activity.friendList.clear();
            JSONObject data = o.optJSONObject("data");
            JSONArray array = data.optJSONArray("datas");
            // When a field is missing, curPage falls back to 1, totalRow to 0, and pageSize to
            // optInt's default of 0.
            activity.friendList.setCurrentIndex(data.optInt("curPage", 1));
            activity.friendList.setPageCount(data.optInt("pageSize"));
            activity.friendList.setTotal(data.optInt("totalRow", 0));
            if (array != null && array.length() > 0) {
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    RecommendFriend friend = RecommendFriend.fromJson(array
                            .optJSONObject(i));

                    activity.friendList.add(friend);
                }
            }
            // Success and failure both end here, so the list or empty view matches whatever is
            // loaded.
            activity.refreshEmptyState();
        }

        @Override
        public void onFailure(RequestError error) {
            super.onFailure(error);
            activity.refreshEmptyState();
            activity.showToastText(error.getMessage());
        }

    }
