/*
 * Loads the current promotion store settings into the activity and hides the loading view. Any
 * exception while applying the data, not only a JSON error, becomes a load-failed message in the
 * loading area.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class PromotionStoreSettingCallback extends ApiCallback {
    final PromotionStoreSettingActivity activity;

    PromotionStoreSettingCallback(PromotionStoreSettingActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        try {
            JSONObject data = response.getJSONObject("data");
            activity.applyShopInfo(data);
            activity.hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
            activity.showLoadingMessageById(R.string.load_failed);
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.showLoadingMessageById(R.string.load_failed);
        // Network errors also toast a refresh error text; server errors show only the loading-area
        // message.
        if (error.isNetworkError()) {
            activity.showToastText(HttpClient.getRefreshErrorMessage(error));
        }
    }
}
