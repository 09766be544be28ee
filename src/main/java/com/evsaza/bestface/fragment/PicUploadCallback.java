/*
 * Drives the upload chain. Each success appends the returned url to the fragment's list, then
 * either compresses and uploads the next pending path with this same callback or, when none
 * remain, posts submitAuth to the UI thread. An error ends the chain and posts the failure notice.
 */
package com.evsaza.bestface.fragment;

import android.text.TextUtils;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.config.ImageUploader;
import com.evsaza.bestface.config.ServerConfig;

import java.io.File;

final class PicUploadCallback implements ImageUploader.UploadCallback {
    final PicUploadRunnable uploadTask;
    PicUploadCallback(PicUploadRunnable runnable) {
        uploadTask = runnable;
    }
    @Override
    public void onSuccess(String url) {
        uploadTask.fragment.uploadedUrls.add(url);
        // With no new back picture, only the front was uploaded, so the existing back url is
        // appended after it; index 0 stays front and index 1 back.
        if (TextUtils.isEmpty(uploadTask.fragment.backPicPath)) {
            uploadTask.fragment.uploadedUrls.add(uploadTask.fragment.identityBackPicUrl);
        }
        // The pending list is shared with PicUploadRunnable, which already removed the first path.
        if (uploadTask.pendingPaths.size() != 0) {
            String nextPath = (String) uploadTask.pendingPaths.remove(0);
            nextPath = com.evsaza.utils.file.FileUtils.toLocalPath(nextPath);
            String compressedNext = com.evsaza.utils.image.ImageSaver.compress(
                    uploadTask.fragment.getContext(), nextPath, 90, 800,
                    com.evsaza.utils.image.ImageSaver.readDegree(nextPath));
            File nextFile = new File(compressedNext);
            ImageUploader.upload(nextFile, ServerConfig
                    .toApiUrl("/ass/any/files/upload.json") + ";jsessionid="
                    + LPApplicationLike.getSessionId(), null, this);
        } else {
            uploadTask.fragment.getActivity().runOnUiThread(new SubmitAuthRunnable(this));
        }
    }
    @Override
    public void onError(String message) {
        uploadTask.fragment.getActivity().runOnUiThread(new UploadFailRunnable2(this));
    }
}
