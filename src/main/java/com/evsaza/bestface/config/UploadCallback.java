/*
 * Completion handler for an Uploader's tasks. On success it marks the finished task, records its
 * result, reports progress and starts the next pending task, and it ends with onComplete when none
 * remain.
 */
package com.evsaza.bestface.config;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

class UploadCallback implements UpCompletionHandler {
    final FileUploader.Uploader uploader;

    UploadCallback(FileUploader.Uploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void complete(String id, ResponseInfo error, JSONObject response) {
        if (uploader.cancelled || uploader.listener == null) return;

        FileUploader.log("complete:" + id);
        // The matching and progress path runs only when error is non-null and isOK() returns true.
        // Every other outcome reports onError and starts no further task.
        if (error != null && error.isOK()) {
            FileUploader.PostTask task = null;
            for (FileUploader.PostTask t : uploader.tasks) {
                // The reported id is compared with each task's file name, and the first match
                // wins.
                if (id != null && id.equals(t.fileName)) {
                    task = t;
                    break;
                }
            }

            if (task != null) {
                task.state = 3;
                uploader.results.add(task.toUploadedFile());

                // Progress counts successes so far against all tasks; with three tasks, the second
                // success reports 2 of 3.
                uploader.listener.onProgress(task.toUploadedFile(), uploader.results.size(), uploader.tasks.size());

                // The listener is checked again because a listener method such as onProgress may
                // call cancel, which clears it.
                if (!uploader.uploadNext()) {
                    if (uploader.listener != null)
                        uploader.listener.onComplete(uploader.results);
                }
            } else {
                if (uploader.listener != null)
                    uploader.listener.onError();
            }
        } else {
            if (uploader.listener != null)
                uploader.listener.onError();
        }

    }
}
