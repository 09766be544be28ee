/*
 * Resolves a fixed host name on its own thread and hands the address, or "0" on failure, to
 * dnsHandler as the message object.
 */
package com.evsaza.bestface.order;

import android.os.Message;

import java.net.InetAddress;

final class HostAddressResolver extends Thread {
	@Override
	public void run() {
		String host = "0";
		try {
			InetAddress add = InetAddress.getByName("www.shop.example");
			host = add.getHostAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Message msg = Message.obtain(NetworkTroubleReporter.dnsHandler,
				0, host);
		msg.sendToTarget();
	}
}
