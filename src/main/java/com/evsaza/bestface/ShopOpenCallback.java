/*
 * Handles the reply to opening a free shop. On success it marks the cached user as having a shop
 * and shows the success dialog. On failure it dismisses the loading dialog and shows the server
 * message. For network errors it shows a fixed text with the error code instead; for example, code
 * 500 gives "免费开店失败(500)".
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

/**
 * 免费开店的回调
 */
class ShopOpenCallback extends ApiCallback {
    final ModifyTextInfoActivity activity;
    
    ShopOpenCallback(ModifyTextInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        LPApplicationLike.getInstance().getUserInfo().setHasShop(true);
        activity.showSuccessDialog();
    }
    
    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        LoadingDialog.dismiss();
        activity.showToastText(error.isNetworkError()? ("免费开店失败(" + error.getCode() + ")"):error.getMessage());
    }
};
