/*
 * Upload listener that clears the activity's uploader reference when the upload completes or
 * fails, and on completion calls publishContent; unlike ImageUploadCallback it copies no file
 * names into imagePaths. Errors close the loading dialog and show the publish-failed toast.
 */
package com.evsaza.bestface.community;

import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.FileUploader;

import java.util.ArrayList;

class PublishUploadCallback implements FileUploader.UploadListener {
    final ContentSendActivity activity;

    PublishUploadCallback(ContentSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(FileUploader.UploadedFile file, int progress, int max) {
    }

    @Override
    public void onComplete(ArrayList<FileUploader.UploadedFile> uploadedFiles) {
        activity.uploader = null;
        activity.publishContent();
    }

    @Override
    public void onCancel() {
        LoadingDialog.dismiss();
    }

    @Override
    public void onError() {
        activity.uploader = null;
        LoadingDialog.dismiss();
        activity.showToastResId(R.string.publish_fail);
    }
}
