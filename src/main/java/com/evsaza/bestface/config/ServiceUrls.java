/*
 * Builds plain HTTP URLs on the host read from ConnectionManager.serverHost at each call, using
 * the mutable port, which starts at 9090.
 */
package com.evsaza.bestface.config;

import com.evsaza.bestface.im.ConnectionManager;

public class ServiceUrls {

	public static int port = 9090;

	public static String buildUrl(String path) {
		return "http://" + ConnectionManager.serverHost + ":" + port
				+ path;
	}

	public static String getGroupManagementUrl() {
		return buildUrl("/plugins/groupManagement/groupmanagement");
	}

}
