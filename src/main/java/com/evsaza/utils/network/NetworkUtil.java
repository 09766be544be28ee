/*
 * Static helpers that read the active network, test for Wi-Fi and read the carrier name through
 * Android system services.
 */
package com.evsaza.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtil {
	public static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cmanager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns null when there is no active network, which is why callers such as
		// isWifiConnected test for null.
		return cmanager.getActiveNetworkInfo();
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo activeInfo = getActiveNetworkInfo(context);
		return (activeInfo != null && activeInfo.isConnected() && activeInfo
				.getType() == ConnectivityManager.TYPE_WIFI);
	}

	public static String getOperatorName(Context mContext) {
		TelephonyManager manager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Gives an empty string rather than null when there is no telephony service or no operator
		// name.
		return (manager != null) ? (manager.getNetworkOperatorName() != null ? manager
				.getNetworkOperatorName() : "") : "";
	}
}
