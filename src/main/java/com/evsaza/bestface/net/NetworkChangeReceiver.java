/*
 * Reacts to connectivity broadcasts. On a usable connection it resets ServerConfig.customHost to
 * an empty string. On loss it shows one short toast per drop, and only while the app is in the
 * foreground.
 */
package com.evsaza.bestface.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.utils.device.DeviceInfo;

public class NetworkChangeReceiver extends BroadcastReceiver {

	/**
	 * Starts as true, so the first disconnected broadcast can show the toast.
	 */
	private boolean lastConnected = true;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager;
		NetworkInfo activeNetInfo;
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network counts as connected only if the state is CONNECTED and it is both available
		// and connected.
		boolean connected = connectivityManager != null
				&& (activeNetInfo = connectivityManager.getActiveNetworkInfo()) != null
				&& activeNetInfo != null
				&& NetworkInfo.State.CONNECTED == activeNetInfo.getState()
				&& activeNetInfo.isAvailable()
				&& activeNetInfo.isConnected();
		if (connected) {
			ServerConfig.customHost = "";
			if (!lastConnected) {
				lastConnected = true;
			}
		} else {
			// The toast is shown only on the change from connected to disconnected, so repeated
			// loss broadcasts stay silent.
			if (lastConnected && !DeviceInfo.isAppInBackground(context)) {
				Toast.makeText(context, "您的手机网络不太顺畅喔~", Toast.LENGTH_SHORT)
						.show();
			}
			lastConnected = false;
		}
	}

}
