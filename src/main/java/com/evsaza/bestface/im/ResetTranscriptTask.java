/*
 * Runnable that sets the chat list's transcript mode to 0, so the list no longer scrolls to new
 * items on its own.
 */
package com.evsaza.bestface.im;

/**
 * 重置列表滚动模式任务
 * 
 *
 */
class ResetTranscriptTask implements Runnable {
	final ChatActivity activity;

    ResetTranscriptTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    	// 关闭列表自动滚动
    	activity.listView.setTranscriptMode(0);
    }
}
