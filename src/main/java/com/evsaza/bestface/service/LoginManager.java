/*
 * Drives login for one account. login stores the name and token, resets the session and the
 * FriendManager counters, marks the profile with age 2, and sends the check through AssistantApi
 * with a LoginCallback. LoginCallback reads retryCount and calls requestLogin to retry.
 * NetworkChangeReceiver, registered at construction, repeats login with the stored credentials
 * when the network returns while age is still 2.
 */
package com.evsaza.bestface.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.FriendManager;

public class LoginManager {

	public LoginManager(Context context) {
		this.context = context;
		registerNetworkReceiver();
	}

	private void registerNetworkReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		context.registerReceiver(connectivityReceiver, intentFilter);
	}

	private BroadcastReceiver connectivityReceiver = new NetworkChangeReceiver(
			this);

	public void login(String username, String token) {
		retryCount = 0;
		this.username = username;
		this.token = token;

		UserProfile2 userProfile2 = initSession();
		// 2: 登录中
		userProfile2.setAge(2);
		requestLogin();

		sendLoginBroadcast();
	}

	public void logout() {
		username = null;
		token = null;
		retryCount = 0;
	}

	String username;
	String token;
	int retryCount = 0;
	private final Context context;

	private UserProfile2 initSession() {
		LPApplicationLike.getInstance().setToken("");
		FriendManager.friendListLoading = 0;
		FriendManager.friendGroupLoading = 0;
		FriendManager.friendGroupRequests = 0;
		FriendManager.friendListRequests = 0;

		UserProfile2 userInfo = LPApplicationLike.getInstance().getUserInfo();
		if (userInfo == null) {
			userInfo = AppUtils.newUserInfo(username);
		}

		userInfo.setUserName(username);
		userInfo.setPhone(token);
		userInfo.setAge(0);
		LPApplicationLike.getInstance().setUserInfo(userInfo);
		AppUtils.refreshUserCache();

		UserCard card = InterfaceCacheData.getCardInfo(username);
		if (card == null) {
			card = new UserCard();
			card.setLoginAccount(username);
		}
		LPApplicationLike.getInstance().setCardInfo(card);
		return userInfo;
	}

	final void requestLogin() {
		Log.d("LPLog", "开始登录");

		// With no profile set, the session is rebuilt from the stored username and token, and
		// LoginCallback is given the profile that initSession installed.
		if (LPApplicationLike.getInstance().getUserInfo() == null) {
			initSession();
		}

		LoginCallback resp = new LoginCallback(this,
				context, LPApplicationLike.getInstance().getUserInfo(),
				true);
		AssistantApi.checkLogin(username, token, false, resp);

		// The count rises after the request is handed off, so it equals the number of requests
		// sent for this login.
		++retryCount;
	}

	final void sendLoginBroadcast() {
		Intent intent = new Intent("com.evsaza.bestface.service.login");
		context.sendBroadcast(intent);
	}

}
