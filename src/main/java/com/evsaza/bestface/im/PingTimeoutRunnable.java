/*
 * Posted on the main thread by PingRunnable each time its lastActiveTime counter passes two hours;
 * starts MainProcessService's network upload for the ping's service.
 */
package com.evsaza.bestface.im;

import com.evsaza.bestface.service.MainProcessService;

class PingTimeoutRunnable implements Runnable {
	final PingRunnable pingRunnable;

	PingTimeoutRunnable(PingRunnable pingRunnable) {
		this.pingRunnable = pingRunnable;
	}

	@Override
	public void run() {
		MainProcessService.startNetworkUpload(pingRunnable.service);
	}

}
