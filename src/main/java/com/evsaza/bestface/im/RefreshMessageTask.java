/*
 * Posted by ChatCallbackAdapter to the activity handler when recording stops. It passes the
 * recorded message to handleVoiceMessage with false.
 */
package com.evsaza.bestface.im;

/**
 * 语音消息发送任务
 * 录音结束后发送对应的语音消息
 *
 */
class RefreshMessageTask implements Runnable { 
	final ChatCallbackAdapter callback;

    RefreshMessageTask(ChatCallbackAdapter callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
    	// 发送语音消息
        callback.task.activity.handleVoiceMessage(callback.task.msg, false);
    }
}
