/*
 * Handles the shop-info reply for EditShopInfoFragment: on success it passes the text from
 * nullsToEmpty to parseShopInfo and caches it; on failure it shows the error message as a toast.
 */
package com.evsaza.bestface.fragment;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class ShopInfoRequestCallback extends ApiCallback {
	
	final EditShopInfoFragment owner;
	
	ShopInfoRequestCallback(EditShopInfoFragment owner,Context context) {
		super(context);
		this.owner = owner;
	}
	
	@Override
	public void onSuccess(JSONObject json) {
		super.onSuccess(json);
		
	
		owner.parseShopInfo(ApiCallback.nullsToEmpty(json));
		
		// The cache is keyed by the same user name that loadData reads it with.
		InterfaceCacheData.saveShopInfo(LPApplicationLike.getUserName(), ApiCallback.nullsToEmpty(json));
	}
	
	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		owner.showToastText(error.getMessage());
	}

}
