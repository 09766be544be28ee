/*
 * Gives a label for the SIM operator code and a guess whether the device is rooted. The root guess
 * comes from build tags, a known app file, and whether any of several shell lookups for su prints
 * output.
 */
package com.evsaza.bestface.order;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class DeviceSecurityChecker {
	
	public static String getSimOperatorName(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String simOperator = telephonyManager.getSimOperator();
		// A null operator code and any code not listed below both give the unknown label.
		if (simOperator == null) {
			return "未知";
		} else if (simOperator.equals("46000") || simOperator.equals("46002")) {
			return "移动";
		} else if (simOperator.equals("46001")) {
			return "联通";
		} else if (simOperator.equals("46003")) {
			return "电信";
		}
		return "未知";
	}

	/**
	 * 检测机器是否Root
	 */
	public static boolean isDeviceRooted() {
		String buildTags = Build.TAGS;
		if (buildTags != null && buildTags.contains("test-keys")) {
			return true;
		}

		// A failed file check is ignored and the shell lookups still run.
		try {
			File file = new File("/system/app/Superuser.apk");
			if (file.exists()) {
				return true;
			}
		} catch (Exception e) {
		}

		String[] suChecks = { "/system/xbin/which su",
				"/system/bin/which su",
				"which su",
				"busybox which su" };
		// The first lookup that prints a line ends the loop with true.
		for (String check : suChecks) {
			if (canRunCommand(check))
				return true;
		}

		return false;
	}

	/**
	 * Returns true only when the command starts and prints at least one line. Any exception gives
	 * false, and the process is destroyed either way.
	 */
	private static boolean canRunCommand(String command) {
		boolean retval = false;
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(command);
			BufferedReader in = new BufferedReader(
					new InputStreamReader(process.getInputStream()));
			String line = in.readLine();
			if (null != line)
				retval = true;
			else
				retval = false;
		} catch (Exception e) {
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
		return retval;
	}
}
