package com.sina.statistics.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * What an event reports about the device: its ids, model, system, address and network type.
 */
public class DeviceInfo {

	private static DeviceInfo instance = null;

	private final Context context;
	private String deviceId;
	private String imei;

	private DeviceInfo(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized DeviceInfo getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceInfo(context);
		}
		return instance;
	}

	/**
	 * The Android id, which stays the same for this app on this device.
	 */
	public String getDeviceId() {
		if (deviceId == null) {
			String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			deviceId = id == null ? "" : id;
		}
		return deviceId;
	}

	/**
	 * The phone's IMEI when the system hands it out, else the device id.
	 */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public String getImei() {
		if (imei == null) {
			String value = null;
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null) {
					value = tm.getDeviceId();
				}
			} catch (SecurityException e) {
				value = null;
			}
			imei = TextUtils.isEmpty(value) ? getDeviceId() : value;
		}
		return imei;
	}

	public String getMobileType() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public String getOs() {
		return "Android " + Build.VERSION.RELEASE;
	}

	/**
	 * The first IPv4 address of this device that is no loopback address; "" when offline.
	 */
	public static String getIp() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * WiFi, 2G, 3G or 4G as SdkConstants names them; "" without a connection.
	 */
	@SuppressLint("MissingPermission")
	public String getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return SdkConstants.NET_WIFI;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return SdkConstants.NET_2G;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return SdkConstants.NET_4G;
		default:
			return SdkConstants.NET_3G;
		}
	}
}
