package com.evsaza.bestface.im;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.db.chatrecord.ChatRecordQuery;

import org.json.JSONObject;

/**
 * 消息发送状态监听器
 * 用于处理上传完成后的返回状态
 * 包括成功和失败情况
 *
 */
class SendResponseListener implements com.qiniu.android.storage.UpCompletionHandler {

	/**
	 * text is the payload forwarded to ChatMessageSender when the upload result allows it.
	 */
	final ChatActivity activity;
    final ChatMessage msg;
    final String text;

    SendResponseListener(ChatActivity activity, ChatMessage msg, String text) {
        this.activity = activity;
        this.msg = msg;
        this.text = text;
    }

    @Override
    public void complete(String key, com.qiniu.android.http.ResponseInfo info, JSONObject response) {
        // A null info, or one whose isOK() is false, goes to SendFailureTask on uiHandler.
        // Inside this branch, only imState 2 with canSendMessages forwards text; otherwise msg
        // is marked state 3 and nothing is forwarded.
        if (info != null && info.isOK()) {
            // 判断当前是否已连接且可发送消息
            if (activity.imState == 2 && activity.canSendMessages) {
                // 判断当前是否为群广播
                if (activity.isBroadcast) {
                    // 发送成功 
                    msg.setState(0);
                    // Broadcast path: set state 0 and persist it before forwarding, using the
                    // overload that also takes 0L and operatedBroadcasts.
                    ChatRecordQuery.create(activity.myUserName, activity.userName)
                               .updateRecord(msg, activity.userName, activity.myUserName, activity.getContentResolver());
                    LPApplicationLike.getInstance().putChatUser(activity.userName, null, false, false, false, null);
                    activity.adapter.notifyDataSetChanged();
                    ChatMessageSender.sendMessage(
                        activity,
                        activity.friendId,
                        text,
                        msg.getOwnerId(),
                        null,
                        null,
                        null,
                        false,
                        false,
                        0L,
                        activity.operatedBroadcasts);
                } else {
                    // Other chats forward without operatedBroadcasts and leave the msg state unchanged.
                    ChatMessageSender.sendMessage(activity, activity.friendId, text, msg.getOwnerId(), null, null, null, false, false);
                }
            } else {
            	// 发送状态设置为失败
                msg.setState(3); 
                // Same failure sequence as SendFailureTask, but the list is refreshed after the
                // record is written.
                ChatRecordQuery.create(activity.myUserName, activity.userName)
                .updateRecord(msg, activity.userName, activity.myUserName, activity.getContentResolver());
                LPApplicationLike.getInstance().putChatUser(activity.userName, null, false, false, false, null);
                activity.adapter.notifyDataSetChanged();
            }
        } else {
        	// 上传失败
        	activity.handler.post(new SendFailureTask(this));
        }
    }
}
