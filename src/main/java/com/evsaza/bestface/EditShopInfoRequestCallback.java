package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

/**
 * Shop info of EditShopInfoActivity from the server: cached for the next opening, then shown.
 */
class EditShopInfoRequestCallback extends ApiCallback {

	final EditShopInfoActivity activity;

	EditShopInfoRequestCallback(EditShopInfoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject jObject) {
		super.onSuccess(jObject);
		String responseText = jObject.toString();
		InterfaceCacheData.saveShopInfo(LPApplicationLike.getUserName(), responseText);
		activity.loadShopInfo(responseText);
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		// The cached info stays on screen; only a server message is shown.
		if (!error.isNetworkError()) {
			activity.showToastText(error.getMessage());
		}
	}
}
