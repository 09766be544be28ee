/*
 * Carries a share request's arguments onto the main thread. WXShareHelper.share posts this
 * runnable to the main Looper when it is called from another thread. run forwards everything
 * unchanged to shareOnMainThread, which starts the Glide image load.
 */
package com.evsaza.utils.pay;

import android.content.Context;

final class ShareRunnable implements Runnable {
    final Context context;
    final int scene;
    final int mediaType;
    final String targetUrl;
    final String title;
    final String content;
    final String picUrl;
    final int placeholderResId;

    ShareRunnable(Context context, int scene, int mediaType, String targetUrl, String title, String content, String picUrl, int placeholderResId) {
        this.context = context;
        this.scene = scene;
        this.mediaType = mediaType;
        this.targetUrl = targetUrl;
        this.title = title;
        this.content = content;
        this.picUrl = picUrl;
        this.placeholderResId = placeholderResId;
    }

    /**
     * Runs on the main thread because Glide's into(target) must be called there.
     */
    public void run() {
        WXShareHelper.shareOnMainThread(context, scene,
                mediaType, targetUrl, title, content, picUrl, placeholderResId);
    }
}
