/*
 * Builds a two-column grid of promotion entries for the current user's shop and decides whether
 * marketing data must be fetched. onCreate fills the entry list from the stored user profile, then
 * reads cached usage flags and sends a request only when at least one flag is not "true".
 * onActivityResult reacts to screens launched from here, and openCheckout routes to a checkout
 * discount screen or a dialog by profile source type. Any request still held is cancelled in
 * onDestroy.
 */
package com.evsaza.bestface;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.network.request.RequestTask;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.cleantask.DialogUtils.DialogBuilder;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.model.Item;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.support.recycler.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MarketingPromotionActivity extends BaseActivity {
	UserProfile2 userInfo;
	private Item shop;
	List<PromotionItem> items = new ArrayList<PromotionItem>();
	private RecyclerView recyclerView;
	BaseRecyclerAdapter<MarketingPromotionActivity.PromotionItem> adapter;

	boolean isCouponUsed, isRecommendGoodUsed;
	private RequestTask marketingRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("营销推广");
		setContentView(R.layout.page_marketing);
		setupItems();
		loadUsageStatus();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void setupItems() {
		userInfo = LPApplicationLike.getInstance().getUserInfo();
		// The shop is the first album of the profile, or null without a profile.
		shop = userInfo != null ? userInfo.getAlbums().get(0) : null;
		items.add(new PromotionItem(R.drawable.coupon_icon, "优惠券", 1));
		boolean isNeedDivider = false;
		// The userInfo check also keeps shop from being dereferenced when it is null.
		if (userInfo != null && shop.isOnSale()) {
			items.add(new PromotionItem(R.drawable.checkout_icon, "收银台优惠", 2));
			isNeedDivider = true;
		}
		// With the shop on sale the list holds types 1, 2, 3 and 4, filling two full rows of the
		// two-column grid; otherwise it holds three entries.
		items.add(new PromotionItem(R.drawable.play_more, "敬请期待", 3));

		if (isNeedDivider) {
			items.add(new PromotionItem(0, "", 4));// 占位项，仅在开启收银台优惠时添加
		}
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview_promotion);
		adapter = new MarketingCouponAdapter(this, this, items, recyclerView);
		recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
		recyclerView.addItemDecoration(new MarketingPromotionLayoutFlags(this,
				getResources().getColor(R.color.unit_color_divider), 1));
		recyclerView.setAdapter(adapter);

	}

	private void loadUsageStatus() {
		// Comparing against "true" makes a null or any other cached value count as unused.
		isCouponUsed = "true".equals(InterfaceCacheData
				.getIsUsedCoupon(LPApplicationLike.getUserName()));
		isRecommendGoodUsed = "true".equals(InterfaceCacheData
				.getIsUsedRecommendGood(LPApplicationLike.getUserName()));
		// The request is skipped only when both flags are true.
		if (!(isCouponUsed && isRecommendGoodUsed)) {
			requestMarketingData();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 succeeding replaces this screen with the coupon manager, while 100 only
		// updates the recommend flag.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			ActivityLauncher.start(context, CouponManagerActivity.class);
			finish();
		} else if (requestCode == 100 && resultCode == RESULT_OK) {
			isRecommendGoodUsed = true;
		}
	}

	private void requestMarketingData() {
		if (marketingRequest != null && !marketingRequest.isRunning()) {
			marketingRequest.cancel();
		}

		String url = ServerConfig
				.toApiUrl("/ass/marketing/marketingAll.json");
		// The request carries an empty JSON body.
		JSONObject m = new JSONObject();
		marketingRequest = HttpClient.request(url, m,
				new MarketingPromotionCallback(this, this), true, true, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (marketingRequest != null) {
			marketingRequest.cancel();
		}
	}

	/**
	 * Holds one grid entry; the type values follow the order setupItems adds entries in, with 4
	 * reserved for the untitled placeholder.
	 */
	public class PromotionItem {
		private int iconRes;
		private String title;
		private int type;

		PromotionItem(int iconRes, String title, int type) {
			this.iconRes = iconRes;
			this.title = title;
			this.type = type;
		}

		public int getIconRes() {
			return iconRes;
		}

		public String getTitle() {
			return title;
		}

		public int getType() {
			return type;
		}

	}

	/**
	 * Does nothing without a profile.
	 */
	final void openCheckout() {
		if (userInfo != null) {
			// Only source type 1 reaches the checkout screens; type 2 gets an info dialog with a
			// single button, and any other value gets a two-button dialog whose confirm is handled
			// by the listener.
			if (userInfo.getSourceType() != 1) {
				DialogBuilder builder = new DialogBuilder(context);
				if (userInfo.getSourceType() == 2) {
					builder.setContent("你已申请实名认证，认证成功后即可使用该功能")
							.setRightText("知道了");
				} else {
					builder.setContent("你还未实名认证，认证用户才可以使用收银台功能")
							.setLeftText("稍后再说").setRightText("前去认证")
							.setListener(new RealNameConfirmListener(this));
				}
				builder.build().show();
			} else {
				// A shop price of 0 opens the create screen, any other price opens the show
				// screen.
				if (shop.getPrice() == 0) {
					ActivityLauncher.start(this,
							CreateCheckoutDiscountActivity.class);
				} else {
					ActivityLauncher.start(this,
							ShowCheckoutDeiscountActivity.class);
				}
			}
		}
	}

}
