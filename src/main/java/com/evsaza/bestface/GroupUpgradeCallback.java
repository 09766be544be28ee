/*
 * Reads the upgrade-group reply. Null fields are turned into empty values before data is read. A
 * missing data object means success and closes the screen with upgradeGroup in the result; a
 * present one chooses a dialog by its type field.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class GroupUpgradeCallback extends ApiCallback {

	final MultiChatDetailActivity activity;
	final String groupId;

	GroupUpgradeCallback(MultiChatDetailActivity activity, Context context, String groupId) {
		super(context);
		this.activity = activity;
		this.groupId = groupId;
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);

		try {
			// 有些返回的字段null，需处理
			JSONObject json = new JSONObject(ApiCallback.nullsToEmpty(result)).optJSONObject("data");
			if (json == null) {
				// 没有 data 表示升级成功
				activity.resultIntent.putExtra("upgradeGroup", true);
				// On success the cached group is flagged upgraded and a refreshlist broadcast with
				// tag 3 goes out before the result is set and the screen finishes.
				FriendInfoFetcher.setUpgradeGroup(groupId, true);
				Intent nextIntent = new Intent("com.evsaza.bestface.grouplistfragment.refreshlist");
				nextIntent.putExtra("tag", 3);
				activity.context.sendBroadcast(nextIntent);
				activity.setResult(Activity.RESULT_OK, activity.resultIntent);
				activity.finish();
			} else {
				// 有错误信息，则提示错误，并根据type转向对应页面
				int type = json.optInt("type");
				// Example: type 2 offers to go view, type 1 asks to confirm the upgrade, and type
				// 5 only alerts; a missing type reads as 0 and so also offers to go view.
				if (type == 0 || type == 3 || type == 2) {
					activity.showGoToViewDialog(activity.context, json.optString("message"));
				} else if (type == 1) {
					activity.showUpgradeConfirmDialog(activity.context, json.optString("message"));
				} else {
					// 其他情况无需跳转
					activity.showAlert(json.optString("message"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);

		// Every failure toasts the error message, whether it came from the server or the network.
		activity.showToastText(error.getMessage());
	}

}
