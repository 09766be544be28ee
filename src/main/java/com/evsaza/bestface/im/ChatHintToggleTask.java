package com.evsaza.bestface.im;

import android.view.View;

/**
 * 对话提示切换任务
 * 切换当前的语音和文本对话提示框
 *
 */
class ChatHintToggleTask implements Runnable {
	
	final ChatActivity activity;

    ChatHintToggleTask(ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing while recordTooShort is true, so the too-short hint stays up.
     */
    @Override
    public void run () {
    	// 判断当前是否为录音模式
        if (!activity.recordTooShort) {
        	// 若当前不是录音模式则切换当前提示框
        	
            // 隐藏语音提示框        	
            activity.recordLoadingHint.setVisibility(View.GONE);
            
            // 显示文本提示框
            activity.recordingHint.setVisibility(View.VISIBLE);
        }
    }
}
