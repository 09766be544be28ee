/*
 * Runs download callbacks on the main looper: DownloadDispatcher posts message 101 for success,
 * 102 for failure and 103 for progress, and this handler routes them back to the dispatcher or on
 * to listeners.
 */
package com.evsaza.utils.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

final class DispatchHandler extends Handler {

	DispatchHandler(Looper looper) {
		super(looper);

	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 101:
			DownloadTask task = (DownloadTask) msg.obj;
			task.dispatcher.onTaskSuccess(task);
			break;
		case 102:
			task = (DownloadTask) msg.obj;
			task.dispatcher.onTaskFailure(task);
			break;
		case 103:
			HttpDownloader.ProgressUpdate update = (HttpDownloader.ProgressUpdate) msg.obj;
			task = update.task;
			// Progress for a cancelled task is dropped; otherwise the task's first request is told
			// first, then every request attached later for the same URI.
			if (!task.cancelled) {
				DownloadListener2 l = task.request.listener;
				if (l != null) {
					l.onProgress(update.total, update.progress);
				}
              int size = 0;
				ArrayList<DownloadRequest> requests = task.getRequests();
				if (requests != null) {
					for (DownloadRequest r : requests) {
						if (r.listener != null) {
							r.listener.onProgress(update.total, update.progress);
						}
					}
					
					size = requests.size();
				}
				
				Logger.debug("dispatch progress", "total = " + update.total
						+ " progress " + update.progress
						+ " attached request size = " +size);
			}

			break;

		default:
			break;
		}
	}

}
