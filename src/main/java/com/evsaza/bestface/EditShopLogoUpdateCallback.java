package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.GoodsDetail;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

/**
 * Result of saving the uploaded logo as the shop logo of a shop screen. On success the new logo is
 * shown.
 */
class EditShopLogoUpdateCallback extends ApiCallback {

	final EditShopLogoHandler.Screen activity;
	final GoodsDetail.GoodImage logo;

	EditShopLogoUpdateCallback(EditShopLogoHandler.Screen activity, Context context,
			GoodsDetail.GoodImage logo) {
		super(context);
		this.activity = activity;
		this.logo = logo;
	}

	@Override
	public void onSuccess(JSONObject jObject) {
		super.onSuccess(jObject);
		String logoUrl = ServerConfig.toResourceUrl(logo.url);
		activity.showShopLogo(logoUrl);
		activity.showToastText("公司LOGO修改成功");
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		activity.showToastText(error.getMessage());
	}
}
