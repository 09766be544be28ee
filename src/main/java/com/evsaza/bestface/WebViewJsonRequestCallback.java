/*
 * Reply handler for a JSON request made by the web view screen. After the base class handling,
 * success moves on to requestSendSharePiece. Failure shows the server's message for server errors
 * and the generic request_fail string for network errors.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class WebViewJsonRequestCallback extends ApiCallback {

    final WebViewActivity activity;

    WebViewJsonRequestCallback(WebViewActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        super.onSuccess(data);
        activity.requestSendSharePiece();
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        if (!error.isNetworkError()) {
            activity.showToastText(error.getMessage());
        } else {
            activity.showToastResId(R.string.request_fail);
        }
    }
}
