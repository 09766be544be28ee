package com.evsaza.bestface.im;

/**
 * Creates the ChatRecordManager singleton with the service's application context; the instance is
 * not kept here.
 */
class ServiceInitRunnable implements Runnable {
	final IMBackgroundService service;

	ServiceInitRunnable(IMBackgroundService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// Initializes the chat record manager off the calling thread
		ChatRecordManager.getInstance(service.getApplicationContext());
	}
}
