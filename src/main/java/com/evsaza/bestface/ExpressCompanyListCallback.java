/*
 * Builds the express company list of SelectExpressCompanyActivity from the server reply.
 * Cooperating companies come first, with codes in companyCodes and ids in companyIds, and
 * commonCount marks where they end. The other companies follow with codes only. If no default code
 * above 0 is set, the first code parsed becomes the default. Any exception refreshes the adapter
 * and shows the load-failed message.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 列出平台及用户自定义的快递公司回调
 */
class ExpressCompanyListCallback extends ApiCallback {
	
	/** 页面指针 */
	final SelectExpressCompanyActivity activity;

	ExpressCompanyListCallback(SelectExpressCompanyActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		
		activity.hideLoading();
		// Only companyCodes is cleared here; companyIds is appended to as it stands.
		activity.companyCodes.clear();
		try {
			// 将null值替换为空字符串后再解析
			JSONObject jResponse = new JSONObject(ApiCallback.nullsToEmpty(response));
			JSONObject jData = jResponse.optJSONObject("data");
			// If the data object is missing, jData is null, so this call throws and ends in the
			// catch block.
			JSONArray jCommonArray = jData.optJSONArray("cooperationCompanys");
			activity.commonCount = (jCommonArray == null) ? 0 : jCommonArray.length();
			if (jCommonArray != null && jCommonArray.length() != 0) {
				for (int i = 0; i < jCommonArray.length(); i++) {
					JSONObject jCompany = jCommonArray.optJSONObject(i);
					String deliveryCompanyCode = jCompany.optString("deliveryCompanyCode");
					long companyId = jCompany.optLong("id");
					// Codes arrive as strings and are parsed as int, so an empty or non-numeric
					// code throws NumberFormatException, which is caught below.
					activity.companyCodes.add(Integer.parseInt(deliveryCompanyCode));
					activity.companyIds.add(companyId);
					// Example: with defaultCompanyCode 0 and common codes [3, 7], the default
					// becomes 3, and the check on the other list no longer applies; if there are
					// no common codes, the first other code becomes the default.
					if (i == 0 && activity.defaultCompanyCode <= 0) {
						activity.defaultCompanyCode = Integer.parseInt(deliveryCompanyCode);
					}
				}
				activity.commonCount = activity.companyCodes.size();
			}
			
			JSONArray jOtherArray = jData.optJSONArray("unCooperationCompanys");
			if (jOtherArray != null && jOtherArray.length() != 0) {
				for (int i = 0; i < jOtherArray.length(); i++) {
					JSONObject jCompany = jOtherArray.optJSONObject(i);
					String deliveryCompanyCode = jCompany.optString("deliveryCompanyCode");
					activity.companyCodes.add(Integer.parseInt(deliveryCompanyCode));
					if (i == 0 && activity.defaultCompanyCode <= 0) {
						activity.defaultCompanyCode = Integer.parseInt(deliveryCompanyCode);
					}
				}
			}
			activity.updateEmptyTip();
			activity.adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
			activity.adapter.notifyDataSetChanged();
			activity.showLoadingMessageById(R.string.load_failed);
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		activity.showLoadingMessageById(R.string.load_failed);
		if (!error.isMessageEmpty()) {
			activity.showToastText(error.getMessage());
		}
	}
}
