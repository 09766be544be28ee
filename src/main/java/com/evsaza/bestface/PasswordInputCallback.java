/*
 * Forwards an upload result to the activity's payHandler and dismisses the loading dialog. On
 * success it sends message what 2 carrying the result string; on error it sends an empty message
 * whose what is pendingType.
 */
package com.evsaza.bestface;

import android.os.Message;

import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.config.ImageUploader;

class PasswordInputCallback implements ImageUploader.UploadCallback {
    
    final SendBNHongBaoActivity activity;
    
    PasswordInputCallback(SendBNHongBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        // Once the upload thread is cancelled, both results are dropped and the loading dialog is
        // left as is.
        if (!activity.uploadThread.cancelled) {
            Message msg = new Message();
            msg.what = 2;
            msg.obj = result;
            activity.payHandler.sendMessage(msg);
            LoadingDialog.dismiss();
        }
    }

    @Override
    public void onError(String error) {
        if (!activity.uploadThread.cancelled) {
            activity.payHandler.sendEmptyMessage(activity.pendingType);
            LoadingDialog.dismiss();
        }
    }
}
