/*
 * Shared codes: event type codes, which are stored as conversation ids and sent as conv_id, the
 * platform name, network type labels, and the 1/0 sent flags for hasSended.
 */
package com.sina.statistics.sdk;

public class SdkConstants {
	// types
	public static String FIRST_TYPE_CODE = "1_21";
	public static String SECOND_TYPE_CODE = "1_22";
	public static String THIRD_TYPE_CODE = "1_23";
	
	// platform
	public static String PLATFORM_ANDROID = "android";

	
	// network type
	public static String NET_WIFI = "WiFi";
	public static String NET_2G = "2G";
	public static String NET_3G = "3G";
	public static String NET_4G = "4G";
	
	//db status
	public static int STATUS_SENT = 1;
	public static int STATUS_UNSENT = 0;
}
