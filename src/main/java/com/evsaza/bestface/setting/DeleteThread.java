package com.evsaza.bestface.setting;

import com.evsaza.bestface.R;
import com.evsaza.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reads the selection and deletes off the main thread. Results go back only as handler messages 1
 * and 2.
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
		// On failure neither message is sent. The handler never runs onDeleteFinished or dismisses
		// the dialog.
		if (success) {
			outer.handler.obtainMessage(1, ids).sendToTarget();
			outer.handler.sendEmptyMessageDelayed(2, 1000L);
		} else {
			outer.showToastResId(R.string.clean_msg_failed);
		}
	}
}
