/*
 * Checks the server for a newer app version and shows an update dialog. requestUpgradeCheck posts
 * the current version code and, when one is stored, the account number. UpgradeCheckCallback
 * passes the reply to handleUpgradeInfo. That method falls back to the cached UpdateInfo when
 * given null, then asks UpdateInfo which state to show.
 */
package com.evsaza.bestface.service;

import android.text.TextUtils;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.config.PhpUrls;
import com.evsaza.bestface.model.UpdateInfo;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责应用升级操作执行
 */
public class UpgradeManager {
	public static void requestUpgradeCheck(ApiCallback callback,
			boolean userRequested) {
		String requestUrl = PhpUrls
				.buildPhpUrl("/home/AppStart/checkUpgrade");
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("versionCode", ActivityLauncher.getVersionCode());
			// The account number is read twice from PrefsStore and is added only when non-empty.
			if (!TextUtils.isEmpty(PrefsStore.getLoginAccountLpNo(
					LPApplicationLike.getContext())))
				jsonObject.put("shualianNo", PrefsStore
						.getLoginAccountLpNo(LPApplicationLike.getContext()));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpClient.request(requestUrl, jsonObject, callback, true,
				userRequested, false);
	}

	/**
	 * 检查是否有更新
	 */
	public static void checkUpgrade() {
		UpgradeCheckCallback callback = new UpgradeCheckCallback(
				LPApplicationLike.getContext());
		requestUpgradeCheck(callback, false);
	}

	static void handleUpgradeInfo(UpdateInfo updateInfo) {
		if (updateInfo == null) {
			updateInfo = UpdateInfo.fromJsonString(PrefsStore
					.getUpgradeInfo(LPApplicationLike.getContext()));
			// Cached info goes on only if isUpdate is set and its versionCode is above the
			// installed one. For example, cached 12 against installed 12 returns here.
			if (updateInfo == null
					|| (!updateInfo.isUpdate() || updateInfo.getVersionCode() <= ActivityLauncher.getVersionCode()))
				return;
		}

		if (updateInfo != null) {
			int updateState = UpdateInfo.checkUpdateStatus(updateInfo,
					LPApplicationLike.getContext(), false);

			// 0: 无需更新，1: 强制更新
			if (updateState != 0) {
				// With no current activity, no dialog is shown and the call simply ends.
				if (LPApplicationLike.getInstance().getCurrentActivity() != null) {
					UpdateInfo.showUpdateDialog(
							updateState == 1,
							LPApplicationLike.getInstance()
									.getCurrentActivity(), updateInfo,
							new DownloadFailToastListener(), false);
				}
			}

		}
	}
}
