package com.evsaza.bestface;

import android.view.View;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.Coupon;

/**
 * Opens the wap page of a coupon shared in a post of SYQDetailActivity.
 */
class SYQCouponClickListener implements View.OnClickListener {
	final SYQDetailActivity activity;
	final Coupon coupon;

	SYQCouponClickListener(SYQDetailActivity activity, Coupon coupon) {
		this.activity = activity;
		this.coupon = coupon;
	}

	@Override
	public void onClick(View v) {
		WebViewActivity.open(activity, null, ServerConfig.toWapUrl(coupon.getCoupUrl()), true);
	}
}
