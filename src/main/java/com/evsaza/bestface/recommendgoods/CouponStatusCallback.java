/*
 * Handles the coupon-status API reply by turning two counts from its data object into per-user
 * flags. A count above zero becomes the string "true", and anything else becomes "false",
 * including a missing key, which optInt reads as 0. Both flags are stored in InterfaceCacheData
 * under the current user name.
 */
package com.evsaza.bestface.recommendgoods;

import android.content.Context;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class CouponStatusCallback extends ApiCallback {
    final FriendBusinessActivity activity;

    CouponStatusCallback(FriendBusinessActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        JSONObject data = response.optJSONObject("data");
        int costCouponCount = data.optInt("couponCout");
        int recommendGoodCount = data.optInt("recommendGoodsCount");
        boolean couponAvailable = costCouponCount > 0;
        boolean recommendGoodAvailable = recommendGoodCount > 0;
        InterfaceCacheData.saveUsedCoupon(LPApplicationLike.getUserName(),
                couponAvailable ? "true" : "false");
        InterfaceCacheData.saveUsedRecommendGood(LPApplicationLike.getUserName(),
                recommendGoodAvailable ? "true" : "false");
    }
}
