/*
 * Fills the shop list of SelectShareShopOrGoodsActivity from the server's data array. On success
 * the loading view is hidden, the old shops are replaced by ShopItems built from each entry, the
 * adapter is notified, and the shared reload flag is cleared. On a parse error, the loading area
 * shows the load-failed message.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺列表请求回调
 */
class ShopListRequest extends ApiCallback {
    final SelectShareShopOrGoodsActivity activity;

    ShopListRequest(SelectShareShopOrGoodsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        super.onSuccess(jsonObject);
        // Loading is hidden before parsing starts. On a parse error, the catch then shows the
        // failure message, and after a full parse, hideLoading is called again.
        activity.hideLoading();
        try {
            String json = ApiCallback.nullsToEmpty(jsonObject);
            jsonObject = new JSONObject(json);
            JSONArray shops = jsonObject.getJSONArray("data");
            // The old shops are cleared only after data has been read as an array, so a reply
            // without data keeps the previous list.
            activity.shops.clear();
            for (int i = 0; i < shops.length(); i++) {
                JSONObject shopObject = shops.getJSONObject(i);
                SelectShareShopOrGoodsActivity.ShopItem shop = activity.new ShopItem();
                // optInt and optString fall back to 0 and an empty string, so an entry with
                // missing fields still adds a row.
                shop.setGoodsCount(shopObject.optInt("goodCount"));
                shop.setShopName(shopObject.optString("shopName"));
                // Logo paths become full resource URLs, and shop paths are prefixed with the wap
                // root.
                shop.setShopPictureUrl(ServerConfig.toResourceUrl(shopObject.optString("shopLogo")));
                shop.setShopUrl(ServerConfig.getWapRoot() + shopObject.optString("shopUrl"));
                activity.shops.add(shop);
            }
            activity.shopAdapter.notifyDataSetChanged();
            activity.hideLoading();
            // Cleared only on success, so after any failure the reload flag keeps the value it
            // had.
            AppState.getInstance().needReloadShareList = false;
        } catch (JSONException e) {
            e.printStackTrace();
            activity.shopAdapter.notifyDataSetChanged();
            activity.showLoadingMessageById(R.string.load_failed);
        }
    }

    @Override
    public void onFailure(RequestError requestError) {
        super.onFailure(requestError);
        // The failure message always shows in the loading area; the toast appears only for an
        // error other than a network error.
        activity.showLoadingMessageById(R.string.load_failed);
        if (!requestError.isNetworkError()) {
            activity.showToastText(requestError.getMessage());
        }
    }
}
