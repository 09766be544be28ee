/*
 * Coupon intro screen whose only button opens EditCouponActivity with request code 1. On RESULT_OK
 * it opens CouponManagerActivity, stores "true" as the current user's used-coupon flag, and
 * finishes, so this page is not on the back stack behind the manager.
 */
package com.evsaza.bestface;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.order.ActivityLauncher;

public class CouponIntroductionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("优惠券");
		setContentView(R.layout.page_coupon_introduction);
		isAppInForeground();
	}

	private void isAppInForeground() {
		findViewById(R.id.btn_add_coupon).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_add_coupon){
			addCoupon();
		}
	}

	private void addCoupon() {
		ActivityLauncher.startForResult(this, EditCouponActivity.class,
				null, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results, or other request codes, leave this screen open.
		if (requestCode == 1 && resultCode == RESULT_OK){
			ActivityLauncher.start(context, CouponManagerActivity.class);
			InterfaceCacheData.saveUsedCoupon(LPApplicationLike.getUserName(), "true");
			finish();
		}
	}
}
