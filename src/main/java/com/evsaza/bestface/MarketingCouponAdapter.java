package com.evsaza.bestface;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.evsaza.bestface.adapter2.PromotionViewHolder;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.support.recycler.BaseRecyclerAdapter;
import com.evsaza.bestface.support.recycler.BaseViewHolder;

import java.util.List;

/**
 * Grid of the marketing entries. Type 1 opens the coupons (the introduction until a coupon has
 * been used), type 2 the checkout discount; "敬请期待" and the placeholder do nothing.
 */
class MarketingCouponAdapter extends BaseRecyclerAdapter<MarketingPromotionActivity.PromotionItem> {

	final MarketingPromotionActivity activity;

	MarketingCouponAdapter(MarketingPromotionActivity activity, Context context,
			List<MarketingPromotionActivity.PromotionItem> items, RecyclerView recyclerView) {
		super(context, items, recyclerView);
		this.activity = activity;
	}

	@Override
	public BaseViewHolder createHolder(Context context, int viewType) {
		return new PromotionViewHolder(context) {
			@Override
			public void onItemClick(int type) {
				if (type == 1) {
					if (activity.isCouponUsed) {
						ActivityLauncher.start(activity, CouponManagerActivity.class);
					} else {
						ActivityLauncher.start(activity, CouponIntroductionActivity.class);
					}
				} else if (type == 2) {
					activity.openCheckout();
				}
			}
		};
	}

	/** The holder handles its own clicks, so the row keeps its listener. */
	@Override
	public void attachClickListeners(BaseViewHolder holder, int position) {
	}
}
