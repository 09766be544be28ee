/*
 * Sends an image message for the named file in the Images directory from FileUtils.getDirectory,
 * passing its full path to the activity.
 */
package com.evsaza.bestface.im;

import com.evsaza.utils.file.FileUtils;

import java.io.File;

class OpenImageRunnable implements Runnable {
    final ChatActivity chatActivity;
    final String fileName;
    
    OpenImageRunnable(ChatActivity activity, String fileName) {
        this.chatActivity = activity;
        this.fileName = fileName;
    }
    
    @Override
    public void run() {
        File file = new File(FileUtils.getDirectory("Images"), fileName);
        chatActivity.sendImageMessage(file.getPath());
    }
}
