/*
 * After the area is saved on the server, writes its code and name into the cached card info,
 * returns RESULT_OK and closes the picker. A failure shows the server message, or a fixed retry
 * text for network errors.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class SetAreaCallback2 extends ApiCallback {

	final SelectAreaActivity activity;
	final int areaId;
	final String areaName;

	SetAreaCallback2(SelectAreaActivity activity, Context context, int areaId,
			String areaName) {
		super(context);
		this.activity = activity;
		this.areaId = areaId;
		this.areaName = areaName;
	}

	@Override
	public void onSuccess(JSONObject data) {
		super.onSuccess(data);
		// areaId is widened to long for setLastActiveTime, which holds the card's area code.
		LPApplicationLike.getInstance()
				.getCardInfo().setLastActiveTime((long) areaId);
		LPApplicationLike.getInstance()
				.getCardInfo().setShopAddress(areaName);
		// The result is set before finish so the caller receives RESULT_OK.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		if (!error.isNetworkError()) {
			activity.showToastText(error.getMessage());
		} else {
			activity.showToastText("设置地区失败，请稍后再试");
		}
	}

}
