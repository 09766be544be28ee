/*
 * Reports progress and the outcome of a download started from the update dialog, reaching the
 * dialog's widgets and callback through the UpdateClickListener it was given. A forced update
 * shows progress on the dialog's button and bar. Otherwise it updates the notification held in
 * UpdateInfo's static fields, which UpdateClickListener builds before the download starts. On
 * finish the apk is checked against the expected digest and installed; on a mismatch or an error
 * the callback's onDownloadFailed runs.
 */
package com.evsaza.bestface.model;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.utils.ApkInstaller;
import com.evsaza.utils.digest.FileDigest;
import com.evsaza.utils.download.DownloadListener2;

import java.io.File;

class UpdateProgressListener implements DownloadListener2 {

    final UpdateClickListener clickHandler;

    UpdateProgressListener(UpdateClickListener clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(long max, long progress) {
        // Whole percent; for example, 500 of 2000 gives 25. The multiplication is done in long, so
        // large sizes do not overflow before the division.
        int currentProgress = (int) (progress * 100 / max);
        // Compared with the shared lastProgress so the button, bar or notification is redrawn once
        // per whole percent rather than on every callback.
        if (currentProgress != UpdateInfo.lastProgress) {
            UpdateInfo.lastProgress = currentProgress;
            if (clickHandler.updateInfo.isForce()) {
                clickHandler.button.setText("下载中，" + currentProgress + "%");
                clickHandler.progressBar.setProgress(currentProgress);
            } else {
                UpdateInfo.notificationBuilder.setProgress(100, currentProgress, false);
                UpdateInfo.notificationBuilder.setContentText("下载进度: " + currentProgress + "%");
                UpdateInfo.notification = UpdateInfo.notificationBuilder.build();
                // Uses notification id 1, the same id that onFinish and onError cancel.
                UpdateInfo.notificationManager.notify(1, UpdateInfo.notification);
            }
        }
    }

    @Override
    public void onFinish(String url, File file) {
        // Cancels notification 1 and clears the shared notification fields so a later download
        // builds fresh ones. After a forced download these fields are already null, and this block
        // is skipped.
        if (UpdateInfo.notificationManager != null) {
            UpdateInfo.notificationManager.cancel(1);
            UpdateInfo.notificationManager = null;
            UpdateInfo.notification = null;
            UpdateInfo.notificationBuilder = null;
        }

        // On a mismatch a forced dialog's button is re-enabled with its download label, so another
        // tap starts a new download; the file's path is not saved.
        if (!clickHandler.updateInfo.getDigest().equalsIgnoreCase(FileDigest.compute(file))) {
            if (clickHandler.updateInfo.isForce()) {
                clickHandler.button.setClickable(true);
                clickHandler.button.setText("下载并安装");
                clickHandler.progressBar.setProgress(100);
            }
            if (clickHandler.callback != null) {
                clickHandler.callback.onDownloadFailed();
            }
        } else {
            if (clickHandler.updateInfo.isForce()) {
                clickHandler.button.setClickable(true);
                clickHandler.button.setText("立即安装");
                clickHandler.progressBar.setProgress(100);
            }
            // The path is saved before installing so checkUpdateStatus and a later install tap can
            // find this apk without downloading again.
            PrefsStore.saveUpgradeApkPath(LPApplicationLike.getContext(), file.getPath());
            ApkInstaller.install(clickHandler.context, file);
        }
    }

    @Override
    public void onError(String url, Exception e) {
        // Same cleanup as onFinish, so a failed download does not leave a stuck progress
        // notification.
        if (UpdateInfo.notificationManager != null) {
            UpdateInfo.notificationManager.cancel(1);
            UpdateInfo.notificationManager = null;
            UpdateInfo.notification = null;
            UpdateInfo.notificationBuilder = null;
        }
        if (clickHandler.updateInfo.isForce()) {
            clickHandler.button.setClickable(true);
            clickHandler.button.setText("下载并安装");
            clickHandler.progressBar.setProgress(100);
        }
        if (clickHandler.callback != null) {
            clickHandler.callback.onDownloadFailed();
        }
    }

}
