/*
 * Loads the content detail: on success it parses the data into a CircleFeed, binds it to the
 * screen and clears the loading view. A parse error or request failure shows a load-failed
 * message, while error code 3104 instead shows a dialog that must be confirmed.
 */
package com.evsaza.bestface.community;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.R;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ContentDetailCallback extends ApiCallback {

	final CommunityContentDetailActivity activity;

	ContentDetailCallback(CommunityContentDetailActivity activity, Context c) {
		super(c);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		try {
			JSONObject data = result.getJSONObject("data");
			// The data is rebuilt from ApiCallback.nullsToEmpty before CircleFeed.fromJson parses
			// it.
			data = new JSONObject(ApiCallback.nullsToEmpty(data));
			activity.content = CircleFeed.fromJson(data);
			activity.bindContent();
			// The loading view is changed only when shouldRefresh is set; otherwise the screen
			// shows no loading feedback.
			if (activity.shouldRefresh) {
				activity.hideLoading();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (activity.shouldRefresh) {
				activity.showLoadingMessageById(R.string.load_failed);
			}
		}

	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		int code = error.getCode();
		// 3104: the content has been deleted
		if (code == 3104) {
			if (activity.shouldRefresh) {
				activity.hideLoading();
			}
			// The dialog cannot be dismissed by touching outside, so the user must confirm through
			// ContentDeleteListener.
			new DialogUtils.DialogBuilder(activity.context)
					.setTitle("提示")
					.setContent("此动态已被删除")
					.setRightText("确定")
					.setCanceledOnTouchOutside(false)
					.setListener(new ContentDeleteListener(this)).build()
					.show();
		} else {
			if (activity.shouldRefresh) {
				activity.showLoadingMessageById(R.string.load_failed);
			}
			activity.showToastText(error.getMessage());
		}
	}

}
