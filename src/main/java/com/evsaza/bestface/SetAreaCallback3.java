/*
 * Applies a new card area after the server accepts it. The cached card info stores the area id
 * through setLastActiveTime and the name through setShopAddress, then the page finishes with
 * RESULT_OK and no data. Failure toasts the server message, or a default retry-later text when the
 * message is empty.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

/**
 * 名片设置地区回调
 */
class SetAreaCallback3 extends ApiCallback {
	
	/** 地区名 */
	final String areaName;
	
	/** 地区ID */
	final int areaId;
	
	/** 所属SelectAreaActivity */
	final SelectAreaActivity activity;

	SetAreaCallback3(SelectAreaActivity activity, Context context, int areaId, String areaName) {
		super(context);
		this.activity = activity;
		this.areaId = areaId;
		this.areaName = areaName;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		LPApplicationLike.getInstance().getCardInfo().setLastActiveTime(areaId);
		LPApplicationLike.getInstance().getCardInfo().setShopAddress(areaName);
		
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
	
	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		
		if (!error.isMessageEmpty()) {
			activity.showToastText(error.getMessage());
		} else {
			activity.showToastText("设置地区失败，请稍后再试");
		}
	}
}
