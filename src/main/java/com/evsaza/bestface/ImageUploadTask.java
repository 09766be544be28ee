package com.evsaza.bestface;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evsaza.bestface.config.ImageUploader;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.utils.file.FileUtils;

import java.io.File;
import java.util.List;

/**
 * Runs on its own thread: uploads the picked ID photos one after another, adding each returned
 * path to the activity's imagePaths, then submits the certification on the main thread. The first
 * failure stops the run and is reported through IdPhotoUploadFailedTask.
 */
class ImageUploadTask implements Runnable {

    final IdAuthenticationStep1Activity pendingRequest;
    final List<String> paths;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    boolean failed;

    ImageUploadTask(IdAuthenticationStep1Activity activity, List<String> paths) {
        this.pendingRequest = activity;
        this.paths = paths;
    }

    @Override
    public void run() {
        // The session is sent as a ";jsessionid=" path parameter on the upload URL.
        String url = ServerConfig.toApiUrl("/ass/any/files/upload.json") + ";jsessionid="
                + LPApplicationLike.getSessionId();
        for (String path : paths) {
            ImageUploadListener listener = new ImageUploadListener(this);
            ImageUploader.upload(new File(FileUtils.toLocalPath(path)), url, null, listener);
            if (failed) {
                mainHandler.post(new IdPhotoUploadFailedTask(listener));
                return;
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A new front with the old back: the back keeps the photo the screen was opened with.
                if (pendingRequest.imagePaths.size() < 2
                        && !TextUtils.isEmpty(pendingRequest.photoBackUrl)) {
                    pendingRequest.imagePaths.add(pendingRequest.photoBackUrl);
                }
                pendingRequest.isAppInForeground();
            }
        });
    }
}
