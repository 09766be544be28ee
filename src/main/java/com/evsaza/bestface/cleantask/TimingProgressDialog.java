/*
 * Wraps a ProgressDialog that back and outside touches cannot cancel, and runs a Timer while the
 * dialog is visible. show() creates the dialog and starts a CleanTimerTask built on this object,
 * first after 100 ms and then every 100 ms. Any dismissal reaches onDismiss here and cancels the
 * timer. updateProgress only stores the new message, while updateMessage also pushes it to the
 * dialog.
 */
package com.evsaza.bestface.cleantask;

import android.content.Context;
import android.content.DialogInterface;

import android.app.ProgressDialog;
import com.evsaza.bestface.setting.CleanChatActivity;
import com.evsaza.utils.Logger;

import java.util.Timer;

public class TimingProgressDialog implements DialogInterface.OnDismissListener {

	public interface TaskPoster {
		void post2(Runnable task);
	}

	String message;
	long timeout;
	TaskPoster taskPoster;
	ProgressDialog progressDialog;
	Context context;
	Timer timer;
	Runnable updateTask = new ScheduledCleanTask(this);

	public TimingProgressDialog(Context context, long timeout, String message, TaskPoster taskPoster) {
		this.context = context;
		this.timeout = timeout;
		this.message = message;
		this.taskPoster = taskPoster;
	}

	public void show() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setOnDismissListener(TimingProgressDialog.this);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		timer = new Timer("TimingProgressDialog Timer");
		timer.schedule(new CleanTimerTask(TimingProgressDialog.this), 100, 100);

		progressDialog.show();
	}

	public void dismiss() {
		Logger.log(CleanChatActivity.class, "dismiss");
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	public void updateProgress(String msg) {
		Logger.log(CleanChatActivity.class, "updateProgress:" + msg);
		this.message = msg;
	}
	
	/**
	 * Needs show() to have run first, because progressDialog is created there.
	 */
	public void updateMessage(String msg) {
		this.message = msg;
		progressDialog.setMessage(message);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (timer != null)
			timer.cancel();
	}
}
