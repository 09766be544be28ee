package com.evsaza.bestface;

import com.evsaza.bestface.config.FileDownloader;

/**
 * Download callback for saving a web image. Success starts a new thread running MediaScanRunnable,
 * while a failure code produces no action or message.
 */
class SaveWebImageCallback implements FileDownloader.DownloadListener2 {
    final WebViewActivity activity;
    final String imageUrl;

    SaveWebImageCallback(WebViewActivity activity, String imageUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onSuccess() {
        new Thread(new MediaScanRunnable(this)).start();
    }

    @Override
    public void onFailure(int code) {

    }
}
