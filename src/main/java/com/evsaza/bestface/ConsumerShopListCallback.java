/*
 * Replaces ConsumerShopListActivity's shop list with the shops in a server response, then updates
 * its count, title and refresh state. Each JSON entry becomes a ShopInfo2 built with the
 * activity's location. Any exception while parsing, and any request failure, shows the
 * network_error message in the loading area.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.model.ShopInfo2;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONArray;
import org.json.JSONObject;

class ConsumerShopListCallback extends ApiCallback {
    final ConsumerShopListActivity activity;
    ConsumerShopListCallback(ConsumerShopListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        // The list is cleared before parsing, so a failed parse leaves it empty when the adapter
        // is notified in the catch block.
        activity.shops.clear();
        try {
            JSONObject result = new JSONObject(ApiCallback.nullsToEmpty(json));
            // If "data" is absent, data is null and the next call throws, which lands in the catch
            // block. A missing "datas" array just yields zero shops.
            JSONObject data = result.optJSONObject("data");
            JSONArray array = data.optJSONArray("datas");
            if(array != null){
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    // Non-object entries are skipped, so shopCount counts only the shops that were
                    // parsed.
                    if (object != null) {
                        ShopInfo2 shop = ShopInfo2.fromJson(object, activity.location);
                        activity.shops.add(shop);
                    }
                }
            }
            activity.shopCount = activity.shops.size();
            activity.adapter.notifyDataSetChanged();
            activity.hideLoading();
            activity.refreshLayout.stopRefreshing();
            activity.updateTitle();
        } catch (Exception e) {
            e.printStackTrace();
            activity.adapter.notifyDataSetChanged();
            activity.showLoadingMessage(activity.getResources()
                    .getString(R.string.network_error));
        }
    }
    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.showLoadingMessage(activity.getResources()
                .getString(R.string.network_error));
    }
}
