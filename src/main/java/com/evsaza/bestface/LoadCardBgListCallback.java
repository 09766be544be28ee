/*
 * Loads the names of the built-in card backgrounds into the activity's picNames list and refreshes
 * the grid. BgPicItemClickListener later appends these names to the WAP root. A JSON error or
 * request failure shows the request-failed message.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadCardBgListCallback extends ApiCallback {
	
	/** 所属SelectCardBgPicActivity */
	final SelectCardBgPicActivity activity;

	LoadCardBgListCallback(SelectCardBgPicActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);

		try {
			// 将null值替换为空字符串后再解析
			JSONObject jsonResponse = new JSONObject(ApiCallback.nullsToEmpty(response));
			// getJSONArray throws when data is missing or is not an array, and that happens before
			// the list is cleared, so the old names stay shown.
			JSONArray picNames = jsonResponse.getJSONArray("data");
			activity.picNames.clear();
			for (int i = 0; i < picNames.length(); i++) {
				String name = (String) picNames.get(i);
				activity.picNames.add(name);
			}
			activity.picAdapter.notifyDataSetChanged();
			activity.hideLoading();
		} catch (JSONException e) {
			e.printStackTrace();
			activity.showLoadingMessageById(R.string.request_fail);
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		activity.showLoadingMessageById(R.string.request_fail);
		if (!error.isMessageEmpty()) {
			activity.showToastText(error.getMessage());
		}
	}
}
