package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;

import com.evsaza.bestface.location2.AppState;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

/**
 * 创建公司页修改公司名称的结果。成功后与未填名称时一样关闭页面；createNow 为 true（“马上去”）时
 * 先标记 createCompanyNow。失败时提示服务端的信息，页面保留。
 */
class ShopNameUpdateCallback extends ApiCallback {

	final RegisterSucceedActivity activity;
	final String shopName;
	final boolean createNow;

	ShopNameUpdateCallback(RegisterSucceedActivity activity, Context context, String shopName, boolean createNow) {
		super(context);
		this.activity = activity;
		this.shopName = shopName;
		this.createNow = createNow;
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		if (createNow) {
			AppState.getInstance().createCompanyNow = true;
		}
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		if (error != null && error.hasMessage()) {
			activity.showToastText(error.getMessage());
		}
	}
}
