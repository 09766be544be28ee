/*
 * Turns a finished image upload into a publish: the uploaded file names replace the activity's
 * imagePaths and publishContent is called. Cancel only closes the loading dialog; an error also
 * shows the publish-failed toast.
 */
package com.evsaza.bestface.community;

import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.FileUploader;

import java.util.ArrayList;

class ImageUploadCallback implements FileUploader.UploadListener {
    final ContentSendActivity activity;

    ImageUploadCallback(ContentSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(FileUploader.UploadedFile file, int progress, int max) {
    }

    @Override
    public void onComplete(ArrayList<FileUploader.UploadedFile> uploadedFiles) {
        // A new list each time, so a null result publishes with no image paths rather than earlier
        // ones.
        activity.imagePaths = new ArrayList<String>();
        for (int i = 0; uploadedFiles != null && i < uploadedFiles.size(); i++) {
            activity.imagePaths.add(uploadedFiles.get(i).name);
        }
        activity.publishContent();
    }

    @Override
    public void onCancel() {
        LoadingDialog.dismiss();
    }

    @Override
    public void onError() {
        LoadingDialog.dismiss();
        activity.showToastResId(R.string.publish_fail);
    }
}
