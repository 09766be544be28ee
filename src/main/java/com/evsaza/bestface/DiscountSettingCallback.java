/*
 * Handles the reply to a discount setting request. On success it sets the activity result to OK,
 * zeroes the rule's minimum, maximum and rate, and finishes the activity. On failure it only shows
 * the error message, and the screen stays open.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class DiscountSettingCallback extends ApiCallback {
    final ShowCheckoutDeiscountActivity activity;

    DiscountSettingCallback(ShowCheckoutDeiscountActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.discountRule.setMinAmount(0.0d);
        this.activity.discountRule.setMaxAmount(0.0d);
        this.activity.discountRule.setDiscountRate(0.0d);
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        this.activity.showToastText(error.getMessage());
    }
}
