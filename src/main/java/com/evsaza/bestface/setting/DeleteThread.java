package com.evsaza.bestface.setting;

import com.evsaza.bestface.R;
import com.evsaza.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reads the selection and deletes off the main thread. Results go back as handler messages 1
 * and 2, and a failure's toast as a task run on the UI thread.
 */
class DeleteThread extends Thread {
	final CleanChatActivity outer;

	DeleteThread(CleanChatActivity outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		ArrayList<String> ids = outer.adapter.getSelectedKeys();
		boolean success = outer.deleteChats(ids);
		LogUtils.Logger.log(CleanChatActivity.class,
				"delete batch success:" + Arrays.toString(ids.toArray()));
		// On failure only message 2 is sent: the dialog is dismissed without onDeleteFinished, and
		// the toast is shown from the UI thread.
		if (success) {
			outer.handler.obtainMessage(1, ids).sendToTarget();
			outer.handler.sendEmptyMessageDelayed(2, 1000L);
		} else {
			outer.handler.sendEmptyMessage(2);
			outer.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					outer.showToastResId(R.string.clean_msg_failed);
				}
			});
		}
	}
}
