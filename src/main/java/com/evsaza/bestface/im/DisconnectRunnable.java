/*
 * Runs ConnectionManager.disconnect on the thread started by disconnectAsync.
 */
package com.evsaza.bestface.im;

final class DisconnectRunnable implements Runnable {
	public void run() {
		ConnectionManager.disconnect();
	}
}
