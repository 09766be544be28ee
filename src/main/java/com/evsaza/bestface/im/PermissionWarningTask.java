/*
 * Runs on the chat handler after a voice recording fails to stop. It sets the message to state 3,
 * redraws the list, writes the record to the chat record store and refreshes the chat user entry.
 * When the flag is true it also shows a recording-permission dialog.
 */
package com.evsaza.bestface.im;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.db.chatrecord.ChatRecordQuery;

/**
 * 权限警告任务
 * 用于发送语音时失败
 *
 */
class PermissionWarningTask implements Runnable { 
	final ChatCallbackAdapter callback;
    /**
     * Holds the wantRestart value unchanged; only true leads to the dialog.
     */
    final boolean success;

    PermissionWarningTask(ChatCallbackAdapter callback, boolean wantRestart) {
        this.callback = callback;
        this.success = wantRestart;
    }

    @Override
    public void run() {
    	// 设置录音发送状态为失败
        callback.task.msg.setState(3);
        callback.task.activity.adapter.notifyDataSetChanged();
        // The write happens after setState, so the stored record carries state 3.
        ChatRecordQuery.create(callback.task.activity.myUserName, callback.task.activity.userName).updateRecord(
            callback.task.msg,
            callback.task.activity.userName,
            callback.task.activity.myUserName,
            callback.task.activity.getContentResolver());
        LPApplicationLike.getInstance().putChatUser(callback.task.activity.userName, null, false, false, false, null);
        // 根据回调标志显示录音权限提示弹窗
        if (success)
            new DialogUtils.DialogBuilder(callback.task.activity.context)
                 .setContent("你的设备似乎禁止了刷脸的录音权限，为保证应用正常使用，请先开启相关权限")
                 .setRightText("知道了")
                 .build()
                 .show();
        
    }
}
