/*
 * API callback for adding a card to the card case. On success it toasts, marks the card visible
 * and sets the global cardCaseChanged flag. On failure it shows the error's own message, or a
 * fixed failure text when the error is a network error.
 */
package com.evsaza.bestface.usercard;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

/**
 * 收藏名片添加结果回调
 */
class FavoriteAddCallback extends ApiCallback {

    final UserCardActivity activity;

    FavoriteAddCallback(UserCardActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        activity.showToastText("已收藏至名片夹");
        activity.cardInfo.setVisible(true);
        AppState.getInstance().cardCaseChanged = true;
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        if (!error.isNetworkError()) {
            activity.showToastText(error.getMessage());
        } else {
            activity.showToastText("收藏失败");
        }
    }
}
