/*
 * Chat screen handler that acts only on message code 13 by calling endRecording on the activity.
 * Every other code falls through the switch and is ignored.
 */
package com.evsaza.bestface.im;

import android.os.Handler;
import android.os.Message;

/**
 *  聊天页面处理器
 *
 */
class ChatHandler extends Handler {
    final ChatActivity activity;

    /**
     * 构造聊天页面的Handler
     * 
     * @param chatActivity
     *        聊天页面activity
     */
    ChatHandler(ChatActivity chatActivity) {
        this.activity = chatActivity ;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 13:
                // 录音达到时长上限，结束录音
            	activity.endRecording();
                break;
        }
    }
}
