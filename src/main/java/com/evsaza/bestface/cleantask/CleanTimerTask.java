/*
 * Timer callback for TimingProgressDialog: each run logs the current thread name and, when the
 * dialog has a task poster, hands its updateTask to post2; otherwise the tick does nothing.
 */
package com.evsaza.bestface.cleantask;

import com.evsaza.bestface.setting.CleanChatActivity;
import com.evsaza.utils.LogUtils;

import java.util.TimerTask;

class CleanTimerTask extends TimerTask {

	final TimingProgressDialog owner;

	CleanTimerTask(TimingProgressDialog timingProgressDialog) {
		super();
		owner = timingProgressDialog;
	}

	@Override
	public void run() {
		LogUtils.Logger.log(CleanChatActivity.class,"TimerTask thread = " +Thread.currentThread().getName() );
		if (owner.taskPoster != null) {
			owner.taskPoster.post2(owner.updateTask);
		}
	}
}
