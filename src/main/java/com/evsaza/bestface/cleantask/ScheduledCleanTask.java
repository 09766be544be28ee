/*
 * Logs the owner's current message and copies it into the owner's progress dialog, so the text
 * shown follows whatever message the dialog holds at run time.
 */
package com.evsaza.bestface.cleantask;

import com.evsaza.bestface.setting.CleanChatActivity;
import com.evsaza.utils.LogUtils;

class ScheduledCleanTask implements Runnable{

	ScheduledCleanTask(TimingProgressDialog timingProgressDialog) {
		owner = timingProgressDialog;
	}

	final TimingProgressDialog owner;

	@Override
	public void run() {
		LogUtils.Logger.log(CleanChatActivity.class,"Scheduled task:" + owner.message);
		owner.progressDialog.setMessage(owner.message);
	}
}
