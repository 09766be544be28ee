/*
 * Handles the result of an add-to-favourites request for a WebViewActivity. On success it raises
 * the shared AppState favoriteChanged flag and toasts a confirmation. On failure it toasts the
 * server's message or a generic request-failure string, and logs the failure.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.utils.Logger;

import org.json.JSONObject;

class FavoriteCallback extends ApiCallback {
    final WebViewActivity activity;

    FavoriteCallback(WebViewActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject url) {
        super.onSuccess(url);
        AppState.getInstance().favoriteChanged = true;
        activity.showToastText("收藏成功，在[我-收藏]中可查看我的收藏");
    }

    @Override
    public void onFailure(RequestError url) {
        super.onFailure(url);
        // Non-network errors carry a server message that can be shown as is; network errors fall
        // back to the request_fail string resource.
        if (!url.isNetworkError()) {
            activity.showToastText(url.getMessage());
        } else {
            activity.showToastResId(R.string.request_fail);
        }
        Logger.log(WebViewActivity.class, "add  favorite failed!");
    }
}
