package com.evsaza.bestface.im;

/**
 * 对话提示切换任务
 * 切换当前的语音和文本对话提示框
 *
 */
class ChatHintToggleTask implements Runnable {
	
	final ChatActivity activity;

    ChatHintToggleTask(ChatActivity chatactivity) {
        this.activity = chatactivity;
    }

    /**
     * Does nothing while isRecording is true, so the voice hint stays up during a recording. 8 is
     * View.GONE and 0 is View.VISIBLE.
     */
    @Override
    public void run () {
    	// 判断当前是否为录音模式
        if (!activity.isRecording) {
        	// 若当前不是录音模式则切换当前提示框
        	
            // 隐藏语音提示框        	
            activity.voiceHintView.setVisibility(8);
            
            // 显示文本提示框
            activity.textHintView.setVisibility(0);
        }
    }
}
