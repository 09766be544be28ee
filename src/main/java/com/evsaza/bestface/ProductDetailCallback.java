/*
 * Handles the product detail response for FaceValueFinanceProductDetailActivity. A response that
 * parses refreshes the views and hides loading; a parse error or any request failure makes the
 * activity show get_product_detail_failed.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.widget.Toast;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ProductDetailCallback extends ApiCallback {
    ProductDetailCallback(
            FaceValueFinanceProductDetailActivity faceValueFinanceProductDetailActivity,
            Context context) {
        super(context);
        activity = faceValueFinanceProductDetailActivity;
    }

    final FaceValueFinanceProductDetailActivity activity;

    @Override
    public void onSuccess(JSONObject object) {
        super.onSuccess(object);
        try {
            // Parsing only validates the response
            new JSONObject(ApiCallback.nullsToEmpty(object));
            activity.refreshViews();
            activity.hideLoading();
        } catch (JSONException e) {
            e.printStackTrace();
            activity.showError(R.string.get_product_detail_failed);
        }

    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        // Non-network errors also toast the server's message through the callback's own context,
        // while network errors show only the error view.
        if(!error.isNetworkError()) {
            Toast.makeText(this.getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
        }

        activity.showError(R.string.get_product_detail_failed);
    }
}
