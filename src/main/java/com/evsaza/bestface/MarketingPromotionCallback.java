package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

/**
 * Reads whether the user has coupons and recommended goods, and caches the answer per user.
 */
class MarketingPromotionCallback extends ApiCallback {

	final MarketingPromotionActivity activity;

	MarketingPromotionCallback(MarketingPromotionActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		JSONObject data = response.optJSONObject("data");
		// A count above zero means the feature has been used. The cache holds "true" or "false".
		activity.isCouponUsed = data.optInt("couponCout") > 0;
		activity.isRecommendGoodUsed = data.optInt("recommendGoodsCount") > 0;
		InterfaceCacheData.saveUsedCoupon(LPApplicationLike.getUserName(),
				activity.isCouponUsed ? "true" : "false");
		InterfaceCacheData.saveUsedRecommendGood(LPApplicationLike.getUserName(),
				activity.isRecommendGoodUsed ? "true" : "false");
	}
}
