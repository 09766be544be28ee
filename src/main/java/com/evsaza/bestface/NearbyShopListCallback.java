/*
 * Rebuilds NearbyShopActivity.shops from the nearby-shop response, turning each entry into a
 * ShopInfo2 measured against the activity's currentLocation, which may be null. Success and parse
 * errors both redraw the list, stop the pull spinner and re-check the empty view, but only success
 * hides the loading view. A request failure shows the full-screen load-failed message instead.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.model.ShopInfo2;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class NearbyShopListCallback extends ApiCallback {
    
    final NearbyShopActivity activity;
    
    NearbyShopListCallback(NearbyShopActivity ctx, Context context) {
        super(context);
        activity = ctx;
    }
    
    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        // Clearing before parsing means a failed parse leaves only the shops read before the
        // error.
        activity.shops.clear();
        try {
            JSONObject root = new JSONObject(ApiCallback.nullsToEmpty(response));
            // A missing data object or datas array yields null here, and the resulting exception
            // is caught below, leaving an empty or partial list.
            JSONArray shopArray = root.optJSONObject("data").optJSONArray("datas");
            for (int i = 0; i < shopArray.length(); i++) {
                JSONObject shopObject = shopArray.optJSONObject(i);
                ShopInfo2 shop = ShopInfo2.fromJson(shopObject, activity.currentLocation);
                activity.shops.add(shop);
            }
            activity.adapter.notifyDataSetChanged();
            activity.refreshLayout.setRefreshing(false);
            activity.hideLoading();
            activity.checkEmptyState();
        } catch (Exception e) {
            // The cleared list is redrawn and the pull spinner stops; the empty view is then re-evaluated.
            e.printStackTrace();
            activity.adapter.notifyDataSetChanged();
            activity.refreshLayout.setRefreshing(false);
            activity.checkEmptyState();
        }
    }
    
    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        if (!error.isNetworkError()) {
            activity.showToastText(error.getMessage());
        }
        activity.refreshLayout.setRefreshing(false);
        activity.showLoadingMessageById(R.string.load_failed);
    }
    
}
