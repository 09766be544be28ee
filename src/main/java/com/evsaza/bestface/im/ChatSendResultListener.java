/*
 * Handles the outcome of a video upload for one chat message. On success it fills the video
 * payload with the returned video and cover urls and rebuilds the message content from them. It
 * then sends the message, or stores it with state 3 when the connection state or send flag forbid
 * sending. On failure it sets state 3, redraws the list, and saves the record and the contact
 * entry.
 */
package com.evsaza.bestface.im;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.db.chatrecord.ChatRecordQuery;
import com.evsaza.bestface.im.video.VideoMessage;
import com.evsaza.bestface.im.video.VideoUploader;

class ChatSendResultListener implements VideoUploader.UploadListener {

    final ChatActivity activity;

    final ChatMessage message;

    ChatSendResultListener(ChatActivity activity, ChatMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onSuccess(VideoUploader.UploadResult result) {
        message.setState(0);
        // The payload must be a VideoMessage; any other type makes this cast throw.
        VideoMessage videoMessage = (VideoMessage) message.getPayload();
        videoMessage.setUrl(result.videoUrl);
        videoMessage.setImageUrl(result.imageUrl);
        // The stored content uses the full protocol string, while the text that is sent uses
        // toProtocolStringNoLocal.
        message.setContent(videoMessage.toProtocolString());

        // Sends only when imState is 2 and sending is allowed. Otherwise
        // the message keeps state 3, the same state onFailure sets.
        if (activity.imState == 2 && activity.canSendMessages) {
            message.setState(0);
            // The broadcast path saves the record and contact summary before sending. The plain path
            // sends first and saves afterwards.
            if (activity.isBroadcast) {
                // 保存处理后的聊天记录
                new ChatRecordQuery(activity.myUserName, activity.userName).updateRecord(message, activity.userName,
                        activity.myUserName, activity.getContentResolver());
                // 更新联系人时间和摘要
                LPApplicationLike.getInstance().putChatUser(activity.userName, null, false, false, false,
                        null);

                // Compared with the plain send, this call also passes 0L and the activity's
                // operated broadcasts.
                ChatMessageSender.sendMessage(activity, activity.friendId, videoMessage.toProtocolStringNoLocal(),
                        message.getOwnerId(),
                        null, null, null, false, false,
                        0L, activity.operatedBroadcasts);
                activity.adapter.notifyDataSetChanged();
            } else {
                ChatMessageSender.sendMessage(activity, activity.friendId, videoMessage.toProtocolStringNoLocal(),
                        message.getOwnerId(),
                        null, null, null, false, false);
                new ChatRecordQuery(activity.myUserName, activity.userName).updateRecord(message, activity.userName,
                        activity.myUserName, activity.getContentResolver());
                activity.adapter.notifyDataSetChanged();
            }
        } else {
            // Replaces the state 0 set at the start of the method, so the message shows as not
            // sent.
            message.setState(3);
            new ChatRecordQuery(activity.myUserName, activity.userName).updateRecord(message, activity.userName,
                    activity.myUserName, activity.getContentResolver());
            activity.adapter.notifyDataSetChanged();

            // 更新联系人时间和摘要
            LPApplicationLike.getInstance().putChatUser(activity.userName, null, false, false, false,
                    null);
        }
    }

    @Override
    public void onFailure() {
        // Same result as the no-send branch of onSuccess, but here the list is redrawn before the
        // record is saved.
        message.setState(3);
        activity.adapter.notifyDataSetChanged();
        ChatRecordQuery.create(activity.myUserName, activity.userName).updateRecord(message, activity.userName, activity.myUserName, activity.getContentResolver());
        LPApplicationLike.getInstance().putChatUser(activity.userName, null, false, false, false, null);
    }
}
