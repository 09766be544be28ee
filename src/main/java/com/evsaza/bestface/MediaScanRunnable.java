/*
 * Runs on a background thread after a web image is saved. It broadcasts a media-scanner request
 * for the saved file path and logs it. It then posts SaveSuccessRunnable to the UI thread to show
 * the toast.
 */
package com.evsaza.bestface;

import android.content.Intent;
import android.net.Uri;

import com.evsaza.utils.Logger;

import java.io.File;

class MediaScanRunnable implements Runnable {
    final SaveWebImageCallback owner;

    MediaScanRunnable(SaveWebImageCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // 保存图片至本地后，发送消息到媒体库更新数据库
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(new File( owner.imageUrl)));
            owner.activity.sendBroadcast(intent);
            Logger.log(getClass(), "WebImg is saved, local fileName is :" + owner.imageUrl);
            owner.activity.runOnUiThread(new SaveSuccessRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
