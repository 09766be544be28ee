/*
 * Passes the auth info response to FriendShopAuthInfoActivity as a JSON string and reports errors.
 * showLoading chooses between two displays. One is the full loading overlay, which is hidden on
 * success or replaced by the error text on failure. The other is a plain toast.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class FriendShopAuthInfoCallback extends ApiCallback {

    final FriendShopAuthInfoActivity activity;
    final boolean showLoading;

    FriendShopAuthInfoCallback(FriendShopAuthInfoActivity activity, Context context, boolean showLoading) {
        super(context);
        this.activity = activity;
        this.showLoading = showLoading;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        String json = ApiCallback.nullsToEmpty(response);
        // The activity parses the string itself, and the overlay is hidden only after binding has
        // finished.
        activity.bindAuthInfo(json);
        if (showLoading) {
            activity.hideLoading();
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        if (showLoading) {
            activity.showLoadingMessage(error.getMessage());
        } else {
            activity.showToastText(error.getMessage());
        }
    }

}
