/*
 * Uploads the signed-in user's local friend remarks to the server until PrefsStore marks them
 * uploaded. uploadRosterNicks reads the IMFriendSettings rows owned by the current user name and
 * builds friendinfos entries of friend user name and remark. It updates each remark in
 * FriendInfoFetcher on the way and posts the list to a ServiceUrls address.
 * RosterNickUploadCallback shares request and retryCount with this class to clear the pending
 * request and drive one retry.
 */
package com.evsaza.bestface.service;

import android.content.Context;

import com.android.volley.Request;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.config.ServiceUrls;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.IMFriendSettings;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.net.HttpClient;
import com.evsaza.utils.date.DateFormatter;
import com.evsaza.utils.LogUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RosterNickUploader {
	
	Request<?> request;
	int retryCount;
	Context context;
	
	public RosterNickUploader(Context context) {
		this.context = context;
	}

	public void resetRetryCount() {
		this.retryCount = 0;
	}
	
	/**
	 * 将本地的联系人备注数据上传服务器
	 */
	void uploadRosterNicks() {

		// While an earlier request exists and isCanceled() is false, this calls cancel() on it and starts no new
		// one.
		if (request != null && !request.isCanceled()) {

			request.cancel();

		} else if (PrefsStore.isLocalRemarkUpload(context))	{

		} else {
			// Reached only when no uncanceled request is pending and remarks are not yet marked
			// uploaded; otherwise nothing is sent.
			String userName = LPApplicationLike.getUserName();
			
			QueryBuilder friendQb = new QueryBuilder<IMFriendSettings>(
				IMFriendSettings.class).where("_ownerUserName=? ", userName);
			List<IMFriendSettings> friendSettings = LPApplicationLike
					.getDBConnection().query(friendQb);
			if (friendSettings.isEmpty()) {
				LogUtils.log(MainProcessService.class, "本地没有备注数据需要上传");
			} else {
				LogUtils.log(MainProcessService.class, "本地有" + friendSettings.size()
						+ "条备注数据需要上传");
				JSONObject params = new JSONObject();
				JSONArray array = new JSONArray();
				try {
					for (IMFriendSettings friend : friendSettings) {
						JSONObject object = new JSONObject();
						object.put("userName", friend.getFriendUserName());
						object.put("friendNickName", friend.getFriendUserMark());
						array.put(object);
						// The FriendInfoFetcher remark is updated for each row before anything is
						// sent, so the local cache holds the remarks even if the upload fails.
						FriendInfoFetcher.updateRemark(friend.getFriendUserName(), friend.getFriendUserMark());
					}
					params.put("friendinfos", array);
					params.put("userName", LPApplicationLike.getUserName());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				
				if (array.length() != 0) {
					LogUtils.log(MainProcessService.class, "本地没有备注数据需要上传");
					
					String url = ServiceUrls.buildUrl( "/plugins/rosterNickInit/rosternickinit");
					request = HttpClient.request(url, params,
							new RosterNickUploadCallback(this,
									context), true,
							false, false);
					LogUtils.log(MainProcessService.class, "start:"
							+ DateFormatter.formatDateTime(System
									.currentTimeMillis()));
				
				}
			}
		}
	}
	
	/**
	 * This cancels without clearing request, so the next uploadRosterNicks sees a canceled request
	 * and may start a new upload.
	 */
	void cancelUpload() {

		if (request != null && !request.isCanceled()) {

			request.cancel();

		}

	}
	
}
