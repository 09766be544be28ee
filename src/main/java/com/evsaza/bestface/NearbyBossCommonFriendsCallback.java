/*
 * Loads common-friend counts for nearby users into menuItems, keyed by login account.
 * NearbyBossListCallback reads menuItems when friendCountLoading is true, and this callback writes
 * counts straight into nearbyUsers when canLoadMore is true, so the counts reach the list
 * whichever response arrives first.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.model.ProductInfo;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NearbyBossCommonFriendsCallback extends ApiCallback {
    
    final NearbyBossActivity activity;
    
    NearbyBossCommonFriendsCallback(NearbyBossActivity ctx, Context context) {
        super(context);
        activity = ctx;
    }
    
    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        // The flag is set before parsing, so even an empty or unparseable response marks the
        // counts as loaded, with menuItems left empty.
        activity.friendCountLoading = true;
        activity.menuItems.clear();
        try {
            JSONObject root = new JSONObject(ApiCallback.nullsToEmpty(response));
            JSONArray datas = root.optJSONArray("data");
            if (datas != null && datas.length() > 0) {
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject data = datas.optJSONObject(i);
                    String loginAccount = data.optString("loginAccount");
                    int friendCount = data.optInt("commonFriend");
                    activity.menuItems.add(activity.new MenuItem(loginAccount, friendCount));
                    if (activity.canLoadMore) {
                        for (ProductInfo product : activity.nearbyUsers) {
                            // Nearby users carry their login account in imageUrl, so a match sets
                            // that user's minOrder to the count.
                            if (product.getImageUrl().equals(loginAccount)) {
                                product.setMinOrder(friendCount);
                            }
                        }
                    }
                }
                // The adapter is refreshed only when the list has already been filled.
                activity.friendCountLoading = true;
                if (activity.canLoadMore) {
                    activity.adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
    }
}
