/*
 * Runnable that stops recording through resetRecordState. It passes a ChatCallbackAdapter that
 * later reaches this task's activity and msg when the stop finishes or fails.
 */
package com.evsaza.bestface.im;

/**
 * 停止录音任务
 * 录音结束后通过回调处理对应的语音消息
 *
 */
class LoadRecordTask implements Runnable { 
	final ChatActivity activity;
    final ChatMessage msg;

    LoadRecordTask(ChatActivity activity, ChatMessage msg) {
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    public void run() {
    	// 停止录音,并监听录音结束事件
    	activity.resetRecordState(new ChatCallbackAdapter(this));
    }
}
