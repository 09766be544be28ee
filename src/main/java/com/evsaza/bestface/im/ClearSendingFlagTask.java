package com.evsaza.bestface.im;

/**
 * 清除正在发送标志
 *
 */
class ClearSendingFlagTask implements Runnable {
    final ChatActivity activity;

    ClearSendingFlagTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    	// recordButtonDown stays true until the posted task actually runs.
    	activity.recordButtonDown = false;
    }
}
