/*
 * Tracks whether the device has a usable active network and reacts only when that state flips. The
 * flag `connected` is kept per receiver instance and starts true, so a first broadcast that finds
 * a network does nothing, while a first broadcast that finds none notifies listeners. On a loss,
 * listeners in the static set get `false` and a short toast appears if the app is in the
 * foreground.
 */
package com.evsaza.utils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.evsaza.utils.device.DeviceInfo;

import java.util.HashSet;

public class NetworkChangedReceiver extends BroadcastReceiver {
	/**
	 * Starts true, so the first event this receiver can report is a drop.
	 */
	private boolean connected = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		boolean isNetWorkConnected = false;
		if (manager != null) {
			NetworkInfo activeInfo = manager.getActiveNetworkInfo();
			// All four checks must pass; for example, a network that is connecting or unavailable
			// counts as disconnected.
			if (activeInfo != null
					&& activeInfo.getState() == NetworkInfo.State.CONNECTED
					&& activeInfo.isAvailable() && activeInfo.isConnected()) {
				isNetWorkConnected = true;
			}
		}

		if (isNetWorkConnected) {
			if (!connected) {
				connected = true;
				if (listeners != null) {
					for (NetworkListener listener : listeners) {
						if (listener != null) {
							listener.onNetworkChanged(true);
						}
					}
				}
			}
		} else {
			if (connected) {

				connected = false;
				if (listeners != null) {
					for (NetworkListener listener : listeners) {
						if (listener != null) {
							listener.onNetworkChanged(false);
						}
					}
				}

				// The toast is only shown while the app is in the foreground, and only once per
				// drop.
				if (!DeviceInfo.isAppInBackground(context)) {
					Toast.makeText(context, "你的手机网络不太顺畅", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	static interface NetworkListener {
		void onNetworkChanged(boolean isConnected);
	}

	private static HashSet<NetworkListener> listeners;
}
