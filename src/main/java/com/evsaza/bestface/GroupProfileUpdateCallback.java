/*
 * Applies an uploaded group picture after the server accepts it. It stores profileUrl as the
 * activity's groupAdmin, updates FriendInfoFetcher and the header image, puts the picture into the
 * result intent, and broadcasts a group-list refresh with tag 2. On failure only the server
 * message is shown and nothing is updated.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class GroupProfileUpdateCallback extends ApiCallback {
	final UpgradeMultiChatDetailActivity activity;
	// 文件上传成功的头像地址
	final String profileUrl;
	
	GroupProfileUpdateCallback(UpgradeMultiChatDetailActivity activity, Context context, String profileUrl) {
		super(context);
		this.activity = activity;
		this.profileUrl = profileUrl;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		// 更新外部显示
		activity.groupAdmin = profileUrl;
		FriendInfoFetcher.updateProfile(activity.groupId,
				activity.groupName, activity.groupAdmin);
		activity.profileView.setImageUrl(ServerConfig.toResourceUrl(activity.groupAdmin));
		// 通知入口刷新
		activity.resultIntent.putExtra("groupProfile", activity.groupAdmin);
		// setResult only records the result; the caller receives it when this activity finishes.
		activity.setResult(Activity.RESULT_OK, activity.resultIntent);
		
		// groupListChanged in AppState and the broadcast both mark the group list for refreshing.
		AppState.getInstance().groupListChanged = true;
		Intent intent = new Intent("com.evsaza.bestface.grouplistfragment.refreshlist");
		intent.putExtra("tag", 2);
		activity.context.sendBroadcast(intent);
	}
	
	@Override
	public void onFailure(RequestError e) {
		super.onFailure(e);
		activity.showToastText(e.getMessage());
	}
}
