/*
 * Listens for connectivity changes. When an active network is connected and available and the
 * current profile's age is 2, it reruns LoginManager.login with the stored credentials.
 */
package com.evsaza.bestface.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.model.UserProfile2;

class NetworkChangeReceiver extends BroadcastReceiver {
	final LoginManager owner;

	NetworkChangeReceiver(LoginManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean network = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			// All these checks must pass; a null manager or no active network leaves network
			// false, so nothing happens.
			if (activeNetworkInfo != null
					&& activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED
					&& activeNetworkInfo.isAvailable()
					&& activeNetworkInfo.isConnected()) {
				network = true;
			}
		}

		if (network) {
			UserProfile2 userProfile = LPApplicationLike.getInstance()
					.getUserInfo();
			// 2: 登录中
			if (userProfile != null
					&& userProfile.getAge() == 2) {
				// login resets retryCount, so each reconnection gets a fresh set of attempts.
				owner.login(owner.username, owner.token);
			}
		}
	}
}
