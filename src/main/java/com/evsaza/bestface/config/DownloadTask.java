/*
 * Runs one download on whatever thread executes it and reports the outcome. A result code of 0
 * calls onSuccess, and anything else goes to onFailure: 1 for an existing file, -1 for a failed
 * fetch or write.
 */
package com.evsaza.bestface.config;

final class DownloadTask implements Runnable {

    final String url;
    final String savePath;
    final FileDownloader.DownloadListener2 listener;

    DownloadTask(String url, String savePath, FileDownloader.DownloadListener2 listener) {
        this.url = url;
        this.savePath = savePath;
        this.listener = listener;
    }

    @Override
    public void run() {
        int result = FileDownloader.downloadAndSave(url, savePath);
        if (null != listener) {
            if (result == 0) {
                listener.onSuccess();
            } else {
                listener.onFailure(result);
            }
        }
    }
}
