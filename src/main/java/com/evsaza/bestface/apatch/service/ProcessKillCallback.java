/*
 * Kills the current process through the service once the screen-off waiter reports that the screen
 * went off.
 */
package com.evsaza.bestface.apatch.service;

class ProcessKillCallback implements ApatchResultService.ScreenOffWaiter.RestartCallback {
	
	final ApatchResultService service;

	ProcessKillCallback(ApatchResultService service) {
		this.service = service;
	}

	@Override
	public void onScreenOff() {
		this.service.killProcess();
	}
}
