/*
 * TimerTask that, on each tick of PeriodicTaskScheduler's timer, calls back into that scheduler to
 * run its registered tasks.
 */
package com.evsaza.bestface.service;

import java.util.TimerTask;

class ScheduleTick extends TimerTask {

	final PeriodicTaskScheduler owner;
	
	ScheduleTick(PeriodicTaskScheduler owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.notifyTasks();
	}

}
