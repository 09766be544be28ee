/*
 * Uploads a list of files one at a time to a URL, with optional form parameters. start records the
 * total and launches the first UploadRunnable; each runnable calls ImageUploader.upload on its own
 * thread, and UploadForwarder routes the outcome to reportSuccess or reportFailure. notifyResult
 * stores the result on the request and posts a progress message to the shared UploadHandler, plus
 * a finished message once the queue is empty. The handler reports progress and only then starts
 * the next file, so uploads never overlap. setFiles must be called before start.
 */
package com.evsaza.bestface.config;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileUploadUtil {
    public static abstract class UploadCallbackAdapter implements ImageUploader.UploadCallback {
        @Override
        public void onSuccess(String imagePath) {
        }

        @Override
        public void onError(String msg) {
        }
    }

    /**
     * One file's outcome. index is 1-based; total is the file count at start. With 3 files the
     * results carry 1/3, 2/3, 3/3. On failure url holds the local path.
     */
    public static class UploadResult {

        boolean success;
        String url;
        String fileName;
        int index;
        int total;

        private UploadResult(String fileName, String url, boolean success, int index, int total) {
            this.url = url;
            this.fileName = fileName;
            this.success = success;
            this.index = index;
            this.total = total;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getUrl() {
            return url;
        }

        public String getFileName() {
            return fileName;
        }
    }

    public static interface UploadProgressListener {

        void onFinished();

        void onProgress(UploadResult imagePath, int progress, int max);
    }

    public static class FileUploadRequest {

        String url;
        /**
         * Overwritten for each file; the handler reads it before calling continueUpload, which is
         * what starts the next upload.
         */
        UploadResult result = null;
        List<File> files;
        HashMap<String, String> params;
        UploadProgressListener listener;

        int totalCount;

        public FileUploadRequest(String url) {
            this.url = url;
        }

        public FileUploadRequest setFiles(File[] files) {
            this.files = new ArrayList<File>();
            for (File f : files) {
                this.files.add(f);
            }
            return this;
        }

        public FileUploadRequest addParam(String key, String value) {
            if (params == null) {
                params = new HashMap<String, String>();
            }
            params.put(key, value);
            return this;
        }

        public void start(UploadProgressListener listener) {
            this.listener = listener;
            // With an empty list nothing is uploaded, and the listener gets neither onProgress nor
            // onFinished.
            totalCount = files.size();
            if (files.size() == 0) {
                Log.e("FileUploadUtil", "Files to upload is null!!");
            } else {
                uploadNextFile();
            }
        }

        void continueUpload() {
            uploadNextFile();
        }

        void uploadNextFile() {
            // Removing the file before it is uploaded is what makes the count in notifyResult
            // work: files.size() then equals the number of files not yet started.
            File file = files.remove(0);
            new Thread(new UploadRunnable(file, this)).start();
        }

        boolean isQueueEmpty() {
            return files.isEmpty();
        }

        void reportSuccess(String fileName, String imagePath) {
            this.notifyResult(fileName, imagePath, true);
        }

        private void notifyResult(String fileName, String url, boolean success) {
            int lastCount = files.size();
            // Example with 3 files: after the first finishes, 2 remain in the list, so index = 3 -
            // 2 = 1. After the last, 0 remain, so index is 3 and the finished message follows.
            result = new UploadResult(fileName, url, success, totalCount - lastCount, totalCount);
            // 2: progress
            Message msg = handler.obtainMessage(2);
            msg.obj = this;
            msg.sendToTarget();
            if (isQueueEmpty()) {
                // 0: finished
                msg = handler.obtainMessage(0);
                msg.obj = this;
                msg.sendToTarget();
            }
        }

        /**
         * The upload's error text is dropped; only the local path reaches the result.
         */
        void reportFailure(String imagePath) {
            this.notifyResult(imagePath, imagePath, false);
        }
    }

    public static FileUploadRequest createRequest(String url) {
        return new FileUploadRequest(url);
    }

    static class UploadRunnable implements Runnable {
        File file;
        FileUploadRequest request;

        public UploadRunnable(File file, FileUploadRequest request) {
            this.file = file;
            this.request = request;
        }

        @Override
        public void run() {
            UploadForwarder callback = new UploadForwarder(this);
            ImageUploader.upload(file, request.url, request.params, callback);
        }
    }

    /**
     * Shared by every request; each message carries its request in msg.obj.
     */
    static Handler handler = new UploadHandler();
}
