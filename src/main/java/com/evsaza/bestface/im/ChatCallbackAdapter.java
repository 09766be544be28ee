package com.evsaza.bestface.im;

import com.evsaza.bestface.im.voice.VoiceRecorder;

/**
 * 语音录制结束回调适配器
 * 用于适配语音录制结束时两种回调
 * 1.录音结束,发送语音消息
 * 2.录音出错,标记消息发送失败
 *
 */
class ChatCallbackAdapter implements VoiceRecorder.RecordStopListener { 
	final LoadRecordTask task;

    ChatCallbackAdapter(LoadRecordTask task) {
        this.task = task;
    }
    
    /**
     * Both outcomes are posted to uiHandler rather than handled inline, so the follow-up tasks run
     * on that handler's thread.
     */
    @Override
    public void onStopped() {    	
    	// 录音结束
    	task.activity.handler.post(new RefreshMessageTask(this));
    }

    /**
     * wantRestart is passed through unchanged and only decides whether PermissionWarningTask shows the
     * permission dialog.
     */
    @Override
    public void onStopFailed(boolean wantRestart) {
    	// 录音出错
        task.activity.handler.post(new PermissionWarningTask(this, wantRestart));
    }
}
