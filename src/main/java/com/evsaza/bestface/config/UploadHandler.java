/*
 * Runs the upload queue's callbacks on this handler's thread. A progress message (what 2) passes
 * the request's latest result to the listener, then starts the next file if any remain; a finished
 * message (what 0) calls onFinished.
 */
package com.evsaza.bestface.config;

import android.os.Handler;
import android.os.Message;

final class UploadHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        FileUploadUtil.FileUploadRequest request = (FileUploadUtil.FileUploadRequest) msg.obj;
        switch (msg.what) {
        case 2: // progress
            FileUploadUtil.UploadResult result = request.result;
            if (result != null) {
                request.listener.onProgress(result, result.index, result.total);
            }
            if (!request.isQueueEmpty()) {
                request.continueUpload();
            }
            break;
        case 0: // finished
            request.listener.onFinished();
            break;
        }
    }
}
