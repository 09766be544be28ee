/*
 * Reflects one download's progress and outcome in ChatFileReviewActivity's views. Each callback
 * writes straight into the activity's state text, progress bar or download button.
 */
package com.evsaza.bestface.im;

import java.io.File;

import com.evsaza.utils.download.DownloadListener2;

class FileDownloadListener implements DownloadListener2 {

    FileDownloadListener(ChatFileReviewActivity chatFileReviewActivity) {
        this.activity = chatFileReviewActivity;
    }

    private final ChatFileReviewActivity activity;

    @Override
    public void onError(String url, Exception e) {
        activity.resetDownloadState();
    }

    @Override
    public void onProgress(long total, long progress) {
        activity.fileStateView.setText("正在下载…("
                + activity.formatFileSize(progress) + "/"
                + activity.formatFileSize(total) + ")");
        // The bar counts kilobytes so that byte totals fit an int maximum. A 5,242,880-byte file
        // gives a max of 5120, and integer division drops any remainder under 1024.
        activity.downloadProgress.setMax((int) (total / 1024));
        activity.downloadProgress.setProgress(progress / 1024);
    }

    @Override
    public void onFinish(String url, File file) {
        // The button label switches to "open with another app" only on success. Errors leave the
        // label as it was.
        activity.startDownloadButton.setText("用其他应用打开");
        activity.resetDownloadState();
    }

    @Override
    public void onStart() {
        activity.resetDownloadState();
    }
}
