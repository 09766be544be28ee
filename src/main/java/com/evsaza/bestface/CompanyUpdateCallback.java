package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

/**
 * Result of saving the company name and position. On success the card keeps the sent values and
 * the guide goes on to RegisterSucceedActivity, as "next" does with both fields empty.
 */
class CompanyUpdateCallback extends ApiCallback {

	final RegistGuideIndustryInfoActivity activity;
	final String companyName;
	final String position;

	CompanyUpdateCallback(RegistGuideIndustryInfoActivity activity, Context context, String companyName,
			String position) {
		super(context);
		this.activity = activity;
		this.companyName = companyName;
		this.position = position;
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		// Only the fields that were sent are stored; an empty one was left out of the request.
		UserCard cardInfo = LPApplicationLike.getInstance().getCardInfo();
		if (cardInfo != null) {
			if (!TextUtils.isEmpty(companyName)) {
				cardInfo.setCompanyName(companyName);
			}
			if (!TextUtils.isEmpty(position)) {
				cardInfo.setPosition(position);
			}
		}
		AppState config = AppState.getInstance();
		config.industryInfoSkipped = false;
		Bundle extras = new Bundle();
		extras.putString(RegisterSucceedActivity.EXTRA_SHOP_NAME, config.shopName);
		extras.putString(RegisterSucceedActivity.EXTRA_SHOP_NO, config.shopNo);
		ActivityLauncher.startForResult(activity, RegisterSucceedActivity.class, extras, activity.requestCode);
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		if (error != null && error.hasMessage()) {
			activity.showToastText(error.getMessage());
		}
	}
}
