/*
 * Finishes area selection once the server accepts the new area: it writes the area id and name
 * into the cached card info, returns RESULT_OK and closes the activity. On failure the activity
 * stays open and shows a toast.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class SetAreaCallback extends ApiCallback {
    final NewSelectAreaActivity activity;
    final int areaId;
    final String areaName;

    SetAreaCallback(NewSelectAreaActivity activity, Context context, int areaId, String areaName) {
        super(context);
        this.activity = activity;
        this.areaId = areaId;
        this.areaName = areaName;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        // getCardInfo is dereferenced without a check, so card info must already be loaded when
        // this callback runs.
        LPApplicationLike.getInstance().getCardInfo()
                .setLastActiveTime((long) areaId);
        LPApplicationLike.getInstance().getCardInfo()
                .setShopAddress(areaName);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        // Server errors show their own message; network errors show a fixed try-later message.
        if (!error.isNetworkError()) {
            activity.showToastText(error.getMessage());
        } else {
            activity.showToastText("设置地区失败，请稍后再试");
        }
    }
}
