/*
 * Runs a network check in steps: startNetworkCheck resolves a host on a worker thread, dnsHandler
 * receives the address, and uploadHostAddress sends a timed test request whose callback calls
 * reportNetworkDns. That reads the DNS server for the active connection type, and
 * uploadTroubleReport posts it with the resolved address, operator, account and wait time. Nothing
 * is reported with no active connection, with one that is neither Wi-Fi nor mobile, or with no
 * account name.
 */
package com.evsaza.bestface.order;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.config.PhpUrls;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.GlobalSettings;
import com.evsaza.net.HttpClient;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测,上报可能会遇到的网络问题
 */
public class NetworkTroubleReporter {
	
	/**
	 * Built when the class is first loaded, so it binds to that thread's looper; a no-argument
	 * Handler on a thread without a looper throws.
	 */
	static Handler dnsHandler = new HostAddressResultHandler();

	/** 启动网络问题检查 */
	public static void startNetworkCheck() {
		HostAddressResolver resolver = new HostAddressResolver();
		resolver.start();
	}

	static void uploadHostAddress(String host) {
		long startTime = System.currentTimeMillis();
		String url = ServerConfig.toApiUrl("/ass/user/test.json");
		DnsUploadCallback cb = new DnsUploadCallback(LPApplicationLike.getContext(), host, startTime);
		// The test request carries an empty JSON body; only its timing and outcome feed the
		// report.
		JSONObject requestJson = new JSONObject();
		HttpClient.request(url, requestJson, cb, true, false, true);
	}
	
	static void reportNetworkDns(String host, boolean success, long responseTime){
		ConnectivityManager connManager = (ConnectivityManager)LPApplicationLike.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager != null) {
			NetworkInfo netInfo = connManager.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
				if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					//wifi
					reportWifiDns(host, success, responseTime);
				} else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					//mobile
					reportMobileDns(host, success, responseTime);
				}
			}
		}
	}
	
	private static void reportWifiDns(String host, boolean success, long responseTime){
		WifiManager wifiManager = (WifiManager)LPApplicationLike.getContext().getSystemService(Context.WIFI_SERVICE);
		// dns1 is a packed IPv4 address, turned into dotted form by formatIpAddress.
		int ipAddress = wifiManager.getDhcpInfo().dns1;
		String dns = formatIpAddress(ipAddress);
		uploadTroubleReport(2, dns, host, success, responseTime);
	}

	private static void reportMobileDns(String host, boolean success, long responseTime){
		String dns = "0";
		Process process = null;
		try {
			// Only the first output line is read; if the command fails, dns stays "0".
			process = Runtime.getRuntime().exec("getprop net.dns1");
			InputStream ips = process.getInputStream();
			dns = new BufferedReader(new InputStreamReader(ips)).readLine();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (process != null) {
				process.destroy();				
			}
		}
		uploadTroubleReport(1, dns, host, success, responseTime);
	}	

	/** 上传网络故障检查信息 networkType 1:移动网络;2:wifi */
	private static void uploadTroubleReport(int networkType, String equipmentDns, String resolveIp,
			boolean success, long responseTime) {
		String loginAccount = LPApplicationLike.getUserName();
		// Falls back to the IM user and returns without any request when neither name is set.
		if (TextUtils.isEmpty(loginAccount)) {
			loginAccount = GlobalSettings.getGlobalSettings().getImCurrUser();
		}
		if (TextUtils.isEmpty(loginAccount)) {
			return;
		}
		String operatorName = DeviceSecurityChecker.getSimOperatorName(LPApplicationLike.getContext());
		String url = PhpUrls.buildPhpUrl("/home/AppStart/trouble");
		JSONObject requestJson = new JSONObject();
		try {
			// The unknown operator label is sent as "0"; network_type and wait_time are sent as
			// strings.
			requestJson.put("operator_name", "未知".equals(operatorName) ? "0" : operatorName);
			requestJson.put("network_type", networkType + "");
			requestJson.put("login_account", loginAccount);
			requestJson.put("equipment_dns", equipmentDns);
			requestJson.put("resolve_ip", resolveIp);
			// A failed request reports a wait time of 0 instead of the elapsed time.
			requestJson.put("wait_time", "" + (success ? responseTime : 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, requestJson, new TroubleUploadCallback(
				LPApplicationLike.getContext()), true, false, false);
	}

	/**
	 * Lowest byte comes first: 0x0101A8C0 gives 192.168.1.1. Masking each shifted value with 0xFF
	 * keeps the top byte positive when the int is negative.
	 */
	private static String formatIpAddress(int ipAddress) {
		return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."
				+ ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
	}

}
