/*
 * Shows the user's promotion store setting, a shop row and an optional subbranch row, and lets the
 * user pick one of them. On create it binds the views, shows loading and requests the user's shops
 * by user id. A callback object receives this activity, and applyShopInfo copies one JSON object
 * into StoreSettings and redraws. Tapping a row posts an update with that row's id and type, and
 * returnShop finishes with RESULT_OK carrying a string under "storeSettingShop". Any pending
 * requests are cancelled in onDestroy.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionStoreSettingActivity extends BaseActivity {

	private LPNetworkRoundedImageView shopImage;
	private TextView shopName;
	private ImageView shopChoose;
	private LinearLayout shopLayout;

	private LPNetworkRoundedImageView subbranchImage;
	private TextView subbranchName;
	private ImageView subbranchChoose;
	private LinearLayout subbranchLayout;

	/**
	 * Kept so onDestroy can cancel the load if the page closes before it answers.
	 */
	private Request<?> shopRequest;

	/**
	 * Allows only one save in flight, because saveShop cancels an unfinished one before sending
	 * another.
	 */
	private Request<?> updateRequest;

	private StoreSettings settings;

	/**
	 * Started for a result, so the caller gets the returned shop string in onActivityResult under
	 * this requestCode.
	 */
	public static void start(Activity context, int requestCode) {
		Intent intent = new Intent(context, PromotionStoreSettingActivity.class);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_promotion_store_setting);
		setTitleText("推广店铺设置");
		bindViews();
		settings = new StoreSettings();
		showLoading();
		loadShops();
	}

	private void bindViews() {
		shopImage = (LPNetworkRoundedImageView) findViewById(R.id.shop_image);
		shopName = (TextView) findViewById(R.id.shop_name);
		shopChoose = (ImageView) findViewById(R.id.shop_choose);
		shopLayout = (LinearLayout) findViewById(R.id.shop_layout);

		subbranchImage = (LPNetworkRoundedImageView) findViewById(R.id.sub_image);
		subbranchName = (TextView) findViewById(R.id.sub_name);
		subbranchChoose = (ImageView) findViewById(R.id.sub_choose);
		subbranchLayout = (LinearLayout) findViewById(R.id.sub_layout);

		// Both rows route clicks to onClick, which also passes each click to the base class first.
		shopLayout.setOnClickListener(this);
		subbranchLayout.setOnClickListener(this);

		shopImage.setDefaultDrawableRes(R.drawable.default_shop_profile);
		subbranchImage.setDefaultDrawableRes(R.drawable.default_shop_profile);
	}

	private void loadShops() {

		String url = ServerConfig.toApiUrl("/ass/subbranch/searchMyShopsForPopularize.json");
		JSONObject params = new JSONObject();
		try {
			// The user id is appended to an empty string so it is sent as a JSON string under
			// "data". A JSONException here is only logged, and the request still goes out.
			params.put("data", LPApplicationLike.getInstance().getUserInfo().getUserId() + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		shopRequest = HttpClient.request(url, params, new PromotionStoreSettingCallback(this, this),
				true, false, true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.shop_layout:
			// Type 1 is the shop row and 2 the subbranch row, the same numbers refreshViews uses
			// for the check mark. Before the first response arrives these settings fields are
			// still null.
			saveShop(1, settings.shopId, settings.shopImg);
			break;
		case R.id.sub_layout:
			saveShop(2, settings.subbranchId, settings.subbranchImg);
		default:
			break;
		}
	}

	final void returnShop(String shopInfo) {
		Intent intent = new Intent();
		intent.putExtra("storeSettingShop", shopInfo);
		setResult(RESULT_OK, intent);
		finish();
	}

	int shopType = 0;

	/**
	 * The third argument is handed to the save callback, not sent to the server. Only shopId and
	 * shopType go inside "card".
	 */
	private void saveShop(final int type, String postId, final String shopInfo) {
		shopType = type;
		LoadingDialog.show(this, null, null);
		if (updateRequest != null && !updateRequest.isCanceled()) {
			updateRequest.cancel();
		}
		String url = ServerConfig.toApiUrl("/ass/user/update.json");
		JSONObject params = new JSONObject();
		try {
			JSONObject card = new JSONObject();
			card.put("shopId", postId);
			card.put("shopType", type);
			params.put("card", card);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		updateRequest = HttpClient.request(url, params, new PromotionStoreSaveCallback(this, this, shopInfo),
				true, false, true);
	}

	/**
	 * For example, {"type":2,"subbranch":false} shows the subbranch row and puts the check mark on
	 * it.
	 */
	final void applyShopInfo(JSONObject shopJson) {
		settings.shopId = shopJson.optString("shopId");
		settings.shopName = shopJson.optString("shopName");
		settings.shopImg = shopJson.optString("shopImg");
		settings.subbranchId = shopJson.optString("subbranchId");
		settings.subbranchName = shopJson.optString("subbranchName");
		settings.subbranchImg = shopJson.optString("subbranchImg");
		settings.type = shopJson.optInt("type");
		settings.subbranch = shopJson.optBoolean("subbranch");
		refreshViews();
	}

	private void refreshViews() {
		shopImage.setImageUrl(ServerConfig.toResourceUrl(settings.shopImg));
		shopName.setText(settings.shopName);
		// When subbranch is true, the whole subbranch row is hidden and its image and name are
		// left unchanged.
		if (settings.subbranch) {
			subbranchLayout.setVisibility(View.GONE);
		} else {
			subbranchLayout.setVisibility(View.VISIBLE);
			subbranchImage.setImageUrl(ServerConfig.toResourceUrl(settings.subbranchImg));
			subbranchName.setText(settings.subbranchName);
		}
		// Any type other than 2 marks the shop row, including 0, which optInt returns when the key
		// is absent.
		if (settings.type == 2) {
			shopChoose.setVisibility(View.GONE);
			subbranchChoose.setVisibility(View.VISIBLE);
		} else {
			subbranchChoose.setVisibility(View.GONE);
			shopChoose.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops Volley from delivering a response to this destroyed activity.
		if (shopRequest != null && !shopRequest.isCanceled()) {
			shopRequest.cancel();
		}
		if (updateRequest != null && !updateRequest.isCanceled()) {
			updateRequest.cancel();
		}
	}

	@Override
	public void onReload() {
		loadShops();
	}

	/**
	 * Filled only by applyShopInfo, so its fields stay null until the first response is applied.
	 */
	private class StoreSettings {
		public String shopId;
		public String shopName;
		public String shopImg;

		public String subbranchId;
		public String subbranchName;
		public String subbranchImg;

		public int type;
		public boolean subbranch;
	}
}
