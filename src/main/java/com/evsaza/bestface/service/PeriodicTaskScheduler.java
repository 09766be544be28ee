/*
 * Process-wide scheduler that runs each registered PeriodicTask on one daemon Timer, first at once
 * and then every 60 seconds. The timer exists only while at least one task is registered; addTask
 * and removeTask recompute the schedule under the instance lock. notifyTasks copies the list under
 * the lock and runs the tasks outside it, so a task may add or remove tasks.
 */
package com.evsaza.bestface.service;

import java.util.ArrayList;
import java.util.Timer;

public class PeriodicTaskScheduler {

	public static interface PeriodicTask {
		void execute();
	}

	Timer timer;

	public static PeriodicTaskScheduler getInstance() {
		return instance;
	}

	ArrayList<PeriodicTask> tasks = new ArrayList<PeriodicTask>();

	private static PeriodicTaskScheduler instance = new PeriodicTaskScheduler();

	public synchronized void addTask(PeriodicTask task) {
		tasks.add(task);
		updateSchedule();
	}

	public synchronized void removeTask(PeriodicTask task) {
		tasks.remove(task);
		updateSchedule();
	}

	private void updateSchedule() {
		if (tasks.size() < 1) {
			stopTimer();
		} else {
			startTimer();
		}
	}

	private void startTimer() {
		if (timer == null) {
			timer = new Timer(true);
			timer.schedule(new ScheduleTick(this), 0, 60 * 1000);
		}
	}

	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	final void notifyTasks() {
		ArrayList<PeriodicTask> snapshot;
		synchronized (this) {
			snapshot = new ArrayList<PeriodicTask>(tasks);
		}
		for (PeriodicTask task : snapshot) {
			task.execute();
		}
	}

}
