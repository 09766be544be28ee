/*
 * Handles the reply to saving the shop's phone. On success it returns the number under the
 * "shop_phone" extra with RESULT_OK and closes the screen. On failure it shows a fixed text for
 * network errors and the server message otherwise, leaving the screen open.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

/**
 * 保存公司联系方式的回调
 */
class ShopPhoneSaveCallback extends ApiCallback {
    final ModifyTextInfoActivity activity;
    final String phone;
    ShopPhoneSaveCallback(ModifyTextInfoActivity activity, Context context, String phone) {
        super(context);
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        Intent intent = new Intent();
        // The phone number captured when the callback was built is returned; it is not read again
        // from the input box.
        intent.putExtra("shop_phone", phone);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
    
    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.showToastText(error.isNetworkError() ? "保存公司联系方式失败" : error.getMessage());
    }
};
