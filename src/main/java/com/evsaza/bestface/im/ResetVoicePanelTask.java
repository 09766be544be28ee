package com.evsaza.bestface.im;

import android.view.View;

/**
 * 重置语音提示面板任务
 * 关闭语音提示面板,重置相关标志
 *
 */
class ResetVoicePanelTask implements Runnable { 
	final ChatActivity activity;

    ResetVoicePanelTask(ChatActivity activity) {
        this.activity = activity ;
    }

    @Override
    public void run() {
    	// 隐藏语音提示框和语音点击提示面板
        activity.tooShortHint.setVisibility(View.GONE);
        activity.recordPopup.setVisibility(View.GONE); 
        // Clearing recordTooShort first lets ChatHintToggleTask swap the hints again.
        activity.recordTooShort = false;
        // Passes null rather than a ChatCallbackAdapter, so this path queues neither
        // RefreshMessageTask nor PermissionWarningTask.
        activity.resetRecordState(null);
    }
}
