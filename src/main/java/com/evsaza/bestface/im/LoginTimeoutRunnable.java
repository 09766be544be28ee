/*
 * Posted on the main thread by PingRunnable when no upload time from the last two hours is stored;
 * starts MainProcessService's network upload for the ping's service.
 */
package com.evsaza.bestface.im;

import com.evsaza.bestface.service.MainProcessService;

class LoginTimeoutRunnable implements Runnable {
	final PingRunnable pingRunnable;

	LoginTimeoutRunnable(PingRunnable pingRunnable) {
		this.pingRunnable = pingRunnable;
	}

	@Override
	public void run() {
		MainProcessService.startNetworkUpload(pingRunnable.service);
	}

}
