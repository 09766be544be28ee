/*
 * Updates the local company lists after the server sets or clears a common company, keeping the
 * common block at the front of companyCodes with commonCount as its size. On failure it shows the
 * load-failed message and any server text.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

/**
 * 设置或取消常用物流公司回调
 */
class ExpressCompanyUpdateCallback extends ApiCallback {
	
	/** 操作的列表项位置 */
	final int position;
	
	/** 要设置的公司编码 */
	final int companyCode;
	
	/** 页面指针 */
	final SelectExpressCompanyActivity activity;

	ExpressCompanyUpdateCallback(SelectExpressCompanyActivity activity, Context context, int position,
			int companyCode) {
		super(context);
		this.activity = activity;
		this.position = position;
		this.companyCode = companyCode;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		
		try {
			JSONObject jResponse = new JSONObject(ApiCallback.nullsToEmpty(response));
			JSONObject jData = jResponse.optJSONObject("data");
			// 常用公司取消常用，移到常用列表之后；其他公司变成常用公司
			if (position < activity.commonCount) {
				// Example: codes [3, 7, 9] with commonCount 2, position 0 and companyCode 3 become
				// [7, 3, 9] with commonCount 1, so the code sits first among the others.
				activity.companyCodes.remove(position);
				activity.companyIds.remove(position);
				activity.commonCount--;
				activity.companyCodes.add(activity.commonCount, companyCode);
			} else {
				activity.companyCodes.remove(position);
				// The new common company's id comes from data.id; when there is none, no id is
				// inserted.
				long companyId = jData == null ? -1 : jData.optLong("id", -1);
				// Example: [7, 3, 9] with commonCount 1, position 2 and companyCode 9 becomes [7,
				// 9, 3] with commonCount 2.
				activity.companyCodes.add(activity.commonCount, companyCode);
				if (companyId >= 0) {
					activity.companyIds.add(activity.commonCount, companyId);
				}
				activity.commonCount++;
			}
			activity.adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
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
