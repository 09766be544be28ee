/*
 * Applies the searchMyShops response to the captured UserProfile2: it clears the public flag,
 * parses the shop overview list into the user's albums, and reports to the optional
 * ResultCallback.
 */
package com.evsaza.bestface.service;

import android.content.Context;

import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.ShopOverviewParser;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

final class UserProfileCallback extends ApiCallback {
	final UserProfile2 user;
	final AssistantApi.ResultCallback callback;
	UserProfileCallback(final Context context, final UserProfile2 user ,AssistantApi.ResultCallback callback) {
		super(context);
		this.user = user;
		this.callback = callback;
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		JSONObject jsonObj;
		try {
			// setPublic(false) runs before parsing, so it stays set even when parsing fails; a
			// JSON error is reported as onFailure(null).
			user.setPublic(false);
			jsonObj = new JSONObject(result.toString().replace(
					":null", ":\"\""));
			ShopOverviewParser.parseShopOverviewList(jsonObj,
					user.getAlbums(), false);
			if (callback != null) {
				callback.onSuccess();
			}
		} catch (JSONException e) {
			e.printStackTrace();	
			if (callback != null) {
				callback.onFailure(null);
			}
		}

	}

	@Override
	public void onFailure(RequestError error) {
		// With a null user, both the base failure handling and the callback are skipped;
		// searchMyShops only builds this callback with a non-null user.
		if (user != null) {
			super.onFailure(error);
			if (callback != null) {
				callback.onFailure(error);
			}
		}
	}    
}
