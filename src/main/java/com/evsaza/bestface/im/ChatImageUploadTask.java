/*
 * Uploads one chat image file and passes the result to ChatImageUploadCallback. The file's path
 * picks the server action: thumbnail upload or original-image upload.
 */
package com.evsaza.bestface.im;

import com.evsaza.bestface.config.ImageUploader;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.Logger;

import java.io.File;

class ChatImageUploadTask implements Runnable {

    final ChatActivity activity;

    final File file;

    final ChatMessage message;

    final String path;

    ChatImageUploadTask(ChatActivity activity, File file, ChatMessage message, String path) {
        this.activity = activity;
        this.file = file;
        this.message = message;
        this.path = path;
    }

    @Override
    public void run() {
        ImageUploader.UploadCallback callback = new ChatImageUploadCallback(this);
        File dir = FileUtils.getSubDir(activity.getApplicationContext(),
                "Images");

        // Paths under the app's Images folder whose names start with chat_send_, such as
        // <dir>/chat_send_1.jpg, go up as thumbnails. All other paths go up as originals. The
        // callback later checks for the original action name to decide whether to add a preview
        // suffix.
        if (path.startsWith(dir.getAbsolutePath() + "/chat_send_")) {
            ImageUploader.uploadImage(activity.context, message.getOwnerId(),
                    "upLoadChatImage", file, callback);
            Logger.d(getClass(), "上传缩略图");
        } else {
            ImageUploader.uploadImage(activity.context, message.getOwnerId(),
                    "uploadChatOriginalImage",
                    file, callback);
            Logger.d(getClass(), "上传原图");
        }
    }

}
