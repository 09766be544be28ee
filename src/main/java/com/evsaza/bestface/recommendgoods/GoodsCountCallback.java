/*
 * Reads goodsCount from the reply's data object and passes it as a string to the activity's
 * showFriendCount. A missing count is shown as "0", and a reply without a data object changes
 * nothing.
 */
package com.evsaza.bestface.recommendgoods;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class GoodsCountCallback extends ApiCallback {
    final FriendBusinessActivity activity;

    GoodsCountCallback(FriendBusinessActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        JSONObject data = response.optJSONObject("data");
        if (data != null) {
            int goodsCount = data.optInt("goodsCount");
            activity.showFriendCount(String.valueOf(goodsCount));
        }
    }
}
