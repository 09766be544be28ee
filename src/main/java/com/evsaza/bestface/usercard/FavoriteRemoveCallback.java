/*
 * API callback for removing a card from the card case. On success it toasts, marks the card not
 * visible and sets the global cardCaseChanged flag; on failure it shows the error's message, or a
 * fixed text for network errors.
 */
package com.evsaza.bestface.usercard;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

/**
 * 取消收藏名片结果回调
 */
class FavoriteRemoveCallback extends ApiCallback {

    final UserCardActivity activity;

    FavoriteRemoveCallback(UserCardActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        activity.showToastText("已取消收藏");
        // With visible cleared, the next menu toggle at position 2 will choose addCardToCase.
        activity.cardInfo.setVisible(false);
        AppState.getInstance().cardCaseChanged = true;
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        if (!error.isNetworkError()) {
            activity.showToastText(error.getMessage());
        } else {
            activity.showToastText("取消收藏失败");
        }
    }
}
