/*
 * Fills the delivery-person list of SelectDeliverPersonActivity from the server reply. Each entry
 * of data.data becomes a UserBrief, and the first entry becomes the initial selection. The adapter
 * and empty tip are then refreshed. A JSON error or request failure shows the load-failed message
 * instead.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.model.UserBrief;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配送人员列表回调
 */
class DeliverListCallback extends ApiCallback {
	
	/** 页面指针 */
	final SelectDeliverPersonActivity activity;

	DeliverListCallback(SelectDeliverPersonActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		// Clearing first means a reply without data.data ends with an empty list and the empty
		// tip.
		activity.persons.clear();
		activity.hideLoading();
		try {
			// 将null值替换为空字符串后再解析
			JSONObject jResponse = new JSONObject(ApiCallback.nullsToEmpty(response));
			JSONObject jData = jResponse.optJSONObject("data");
			// A missing outer data object or inner array counts as no persons rather than as an
			// error; the previous selection is then kept.
			JSONArray jArray = jData == null ? null : jData.optJSONArray("data");
			if (jArray != null) {
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jDeliverPerson = (JSONObject) jArray.get(i);
					UserBrief user = new UserBrief();
					// senderName is stored as the nickname, id as the user id, and senderCell in
					// avatarUrl.
					user.setNickname(jDeliverPerson.optString("senderName"));
					user.setUserId(jDeliverPerson.optLong("id"));
					user.setAvatarUrl(jDeliverPerson.optString("senderCell"));
					activity.persons.add(user);
					// 第0个为初始选中用户
					if (i == 0) {
						activity.selectedPosition = i;
						activity.selectedPerson = user;
					}
				}
			}
			activity.adapter.notifyDataSetChanged();
			activity.updateEmptyTip();
		} catch (JSONException e) {
			e.printStackTrace();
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
