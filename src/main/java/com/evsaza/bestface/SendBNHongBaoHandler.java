/*
 * Handles messages about the photo upload of SendBNHongBaoActivity. A message whose what equals
 * the activity's pendingType shows an upload-failure toast. A message with what 2 carries the
 * uploaded photo URL in obj, which is stored and shown.
 */
package com.evsaza.bestface;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 红包发送处理器
 */
class SendBNHongBaoHandler extends Handler {
    final SendBNHongBaoActivity activity;

    SendBNHongBaoHandler(SendBNHongBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // pendingType is checked first, so if it also equals 2, the failure toast wins.
        if (msg.what == activity.pendingType) {
            Toast.makeText(activity, "图片上传失败", Toast.LENGTH_SHORT).show();
        } else if (msg.what == 2) {
            activity.photoUrl = (String) msg.obj;
            activity.showPhotoLayout(activity.photoUrl);
        }
    }
}
