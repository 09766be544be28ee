/*
 * Runnable posted to the service's worker thread to run one pending-event scan.
 */
package com.sina.statistics.sdk;

class CheckDataTask implements Runnable{
	
	final CheckDataService service;
	
	CheckDataTask(CheckDataService service){
		this.service = service;
	}
	
	@Override
	public void run() {
		service.checkPendingEvents();
		
	}

}
