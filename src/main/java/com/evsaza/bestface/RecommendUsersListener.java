package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.model.RecommendUser;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills GuessYouKnowActivity with the recommended users. Every user starts checked, so "add all"
 * sends a request to each one the user has not unchecked.
 */
class RecommendUsersListener extends ApiCallback {

	final GuessYouKnowActivity activity;

	RecommendUsersListener(GuessYouKnowActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject jObject) {
		super.onSuccess(jObject);
		try {
			JSONArray array = jObject.getJSONObject("data").getJSONArray("datas");
			activity.users.clear();
			for (int i = 0; i < array.length(); i++) {
				RecommendUser user = new RecommendUser();
				user.setUsername(array.getJSONObject(i).getString("userName"));
				user.setChecked(true);
				activity.users.add(user);
			}
			activity.userAdapter.notifyDataSetChanged();
			activity.hideLoading();
			activity.updateViewState();
		} catch (JSONException e) {
			e.printStackTrace();
			activity.userAdapter.notifyDataSetChanged();
			activity.showLoadingMessageById(R.string.load_failed);
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		if (!error.isNetworkError()) {
			activity.showToastText(error.getMessage());
		}
		activity.showLoadingMessageById(R.string.load_failed);
	}
}
