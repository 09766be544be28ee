/*
 * Hands every download started in the web view to ActivityLauncher.openUrl with only its URL; user
 * agent, content disposition, MIME type and length are ignored.
 */
package com.evsaza.bestface;

import com.tencent.smtt.sdk.DownloadListener;
import com.evsaza.bestface.order.ActivityLauncher;

/** 下载事件监听器，将下载地址交给外部打开 */
class WebViewDownloadListener implements DownloadListener {

    final WebViewActivity activity;

    WebViewDownloadListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
        ActivityLauncher.openUrl(activity.context, url);
    }
}
