/*
 * Finishes a chat image upload. On success it points the pending message at the uploaded image and
 * rewrites the stored record. It then sends the message if the connection allows, or else stores
 * it with state 3. Success and error both end by posting a task to the activity's handler. One
 * task redraws the list, and the other also records the failure.
 */
package com.evsaza.bestface.im;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.config.ImageUploader;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.db.chatrecord.ChatRecordQuery;
import com.evsaza.utils.Logger;

class ChatImageUploadCallback implements ImageUploader.UploadCallback {

    final ChatImageUploadTask task;

    ChatImageUploadCallback(ChatImageUploadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(String imagePath) {
        task.activity.saveLatestMessages();
        task.activity.loadImageTargets(task.file, imagePath);
        // The returned path becomes a CDN url under the lpprotocol image scheme. This base form is
        // used as the message id before any suffix is added.
        String newPath = "lpprotocol://image/" + ServerConfig.toCdnUrl(imagePath);
        task.message.setMessageId(newPath);
        if (imagePath.contains("uploadChatOriginalImage")) {
            // A returned path that contains the original-image action name gets a preview suffix
            // with the size in whole kilobytes. For example, a 250000-byte file gives
            // _chatpreview?size=244.
            newPath = newPath + "_chatpreview?size=" + task.file.length() / 1024;
            Logger.d(getClass(), newPath);
        }
        task.message.setContent(newPath);
        // 更新本地消息记录
        ChatRecordQuery.create(task.activity.myUserName, task.activity.userName).updateRecordContent(
                task.activity.getContentResolver(), task.message.getOwnerId(), imagePath,
                newPath);
        // Sends only when imState is 2 and sending is allowed. Otherwise
        // the record is stored with state 3.
        if (task.activity.imState == 2 && task.activity.canSendMessages) {

            // The broadcast branch saves the record with state 0 and refreshes the contact before
            // sending. It also passes 0L and the activity's operated broadcasts to the sender.
            if (task.activity.isBroadcast) {

                // 保存处理后的聊天记录
                task.message.setState(0);
                task.message.setContent(newPath);
                new ChatRecordQuery(task.activity.myUserName, task.activity.userName).updateRecord(
                        task.message, task.activity.userName, task.activity.myUserName,
                        task.activity.getContentResolver());
                // 更新联系人时间和摘要
                LPApplicationLike.getInstance().putChatUser(task.activity.userName, null, false,
                        false, false, null);

                ChatMessageSender.sendMessage(task.activity, task.activity.friendId, newPath,
                        task.message.getOwnerId(), null, null, null, false, false,
                        0L, task.activity.operatedBroadcasts);
            } else {
                ChatMessageSender.sendMessage(task.activity, task.activity.friendId, newPath,
                        task.message.getOwnerId(), null, null, null, false, false);
            }
        } else {
            task.message.setState(3);
            task.message.setContent(newPath);
            new ChatRecordQuery(task.activity.myUserName, task.activity.userName).updateRecord(
                    task.message, task.activity.userName, task.activity.myUserName,
                    task.activity.getContentResolver());
            // 更新联系人时间和摘要
            LPApplicationLike.getInstance().putChatUser(task.activity.userName, null, false,
                    false, false, null);
        }
        // Every success branch ends by posting the adapter redraw to the activity's handler.
        task.activity.handler.post(new ChatImageUploadRefreshTask(this));

    }

    @Override
    public void onError(String error) {
        // Marking the message failed and saving it happen later, on the handler's thread, not in
        // this callback.
        task.activity.handler.post(new ChatImageUploadFailedTask(this));
    }

}
