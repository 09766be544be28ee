package com.evsaza.bestface.im;

/**
 *  聊天刷新任务
 *
 */
class ChatRefreshTask implements Runnable { 
	final ChatActivity activity;

    ChatRefreshTask(ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs showNewMessageTip whenever this task is executed, not when it is created.
     */
    @Override
    public void run() {
    	// 显示新消息提示
    	activity.showNewMessageTip();
    }
}
