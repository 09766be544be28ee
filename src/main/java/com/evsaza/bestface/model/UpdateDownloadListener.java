/*
 * Receives the result of the silent background download that UpdateInfo.checkUpdateStatus starts
 * on Wi-Fi. Only onFinish acts. It checks the file against the expected digest, records the apk
 * path and shows the already-downloaded form of the update dialog over the current activity.
 */
package com.evsaza.bestface.model;

import android.app.Activity;
import android.text.TextUtils;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.utils.digest.FileDigest;
import com.evsaza.utils.download.DownloadListener2;

import java.io.File;

final class UpdateDownloadListener implements DownloadListener2 {

    final UpdateInfo updateInfo;

    UpdateDownloadListener(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(long max, long progress) {

    }

    @Override
    public void onFinish(String url, File file) {
        String digest = updateInfo.getDigest();
        // An empty expected digest or a mismatch drops the result without saving its path, so
        // checkUpdateStatus will not report this file as downloaded.
        if (TextUtils.isEmpty(digest) || !digest.equalsIgnoreCase(FileDigest.compute(file))) {
            return;
        }
        PrefsStore.saveUpgradeApkPath(LPApplicationLike.getContext(), file.getPath());
        Activity activity = LPApplicationLike.getInstance().getCurrentActivity();
        // found is false so the dialog offers installing. No callback is given, and ignore is
        // false so the ignore checkbox stays unless the update is forced.
        UpdateInfo.showUpdateDialog(false, activity, updateInfo, null, false);
    }

    @Override
    public void onError(String url, Exception e) {

    }

}
