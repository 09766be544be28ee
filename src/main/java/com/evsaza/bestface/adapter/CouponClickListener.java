/*
 * Passes a tap on a coupon row's handle view to the adapter's OnCouponActionListener, with the row
 * position, the coupon and the id of the tapped view. If no listener is set, the tap is ignored.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.model.Coupon;

class CouponClickListener implements View.OnClickListener{
	
	final CouponAdapter adapter;
	final int position;
	final Coupon coupon;

	CouponClickListener(CouponAdapter adapter, int position, Coupon coupon) {
		this.adapter = adapter;
		this.position = position;
		this.coupon = coupon;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener
					.onCouponAction(position, coupon, v.getId());
		}
	}
	
}
