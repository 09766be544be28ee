package com.evsaza.bestface.im;

/**
 *  聊天刷新任务
 *
 */
class ChatRefreshTask implements Runnable { 
	final ChatActivity activity;

    ChatRefreshTask(ChatActivity chatactivity) {
        this.activity = chatactivity;
    }

    /**
     * Runs refreshChatList whenever this task is executed, not when it is created.
     */
    @Override
    public void run() {
    	// 刷新显示聊天记录
    	activity.refreshChatList();
    }
}
