package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.model.ShopBase;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies one page of recommended companies to FoundShopActivity. clear replaces the list,
 * otherwise the page is appended. A page shorter than 20 rows ends load-more.
 */
class ShopSearchListener extends ApiCallback {

	final FoundShopActivity activity;
	final boolean clear;
	final boolean showError;

	ShopSearchListener(FoundShopActivity activity, Context context, boolean clear, boolean showError) {
		super(context);
		this.activity = activity;
		this.clear = clear;
		this.showError = showError;
	}

	@Override
	public void onSuccess(JSONObject jObject) {
		super.onSuccess(jObject);
		try {
			JSONObject data = new JSONObject(ApiCallback.nullsToEmpty(jObject.getJSONObject("data").toString()));
			JSONArray array = data.getJSONArray("datas");
			if (clear) {
				activity.shops.clear();
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				ShopBase shop = new ShopBase();
				shop.setShopNo(json.optString("shopNo"));
				shop.setShopName(json.optString("shopName"));
				shop.setShopPictureUrl(json.optString("shopLogo"));
				shop.setShopUrl(json.optString("shopUrl"));
				activity.shops.add(shop);
			}
			activity.shopAdapter.notifyDataSetChanged();
			if (clear) {
				activity.listView.setRefreshSuccess("");
			} else {
				activity.listView.setLoadMoreSuccess();
			}
			if (array.length() < 20) {
				activity.listView.stopLoadMore();
			} else {
				activity.listView.startLoadMore();
			}
			activity.showEmptyHintIfNeeded();
		} catch (JSONException e) {
			e.printStackTrace();
			activity.shopAdapter.notifyDataSetChanged();
			onLoadFailed(clear ? HttpClient.getRefreshErrorMessage(e)
					: HttpClient.getLoadMoreErrorMessage(e));
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		if (!error.isNetworkError()) {
			onLoadFailed(error.getMessage());
		} else {
			onLoadFailed(clear ? HttpClient.getRefreshErrorMessage(error)
					: HttpClient.getLoadMoreErrorMessage(error));
		}
	}

	private void onLoadFailed(String message) {
		if (clear) {
			activity.listView.setRefreshFail(message);
		} else {
			activity.listView.setLoadMoreSuccess();
		}
		// A load that shows the loading view reports the failure there; silent loads use a toast.
		if (showError && activity.shops.isEmpty()) {
			activity.showLoadingMessage(message);
		} else {
			activity.showToastText(message);
		}
	}
}
