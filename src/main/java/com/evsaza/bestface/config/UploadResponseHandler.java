/*
 * Receives the upload-token answer for ImageUploader.uploadImage. On success it stores the token
 * from the "data" field with the current time and calls uploadImage again with the saved
 * arguments; on failure it passes a retry message to the callback.
 */
package com.evsaza.bestface.config;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.businessadapter.response.ApiCallback;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadResponseHandler extends ApiCallback {
    final ImageUploader.UploadCallback callback;
    final Context context;
    final String url;
    final String module;
    final File file;

    UploadResponseHandler(Context context, ImageUploader.UploadCallback callback, Context ctx, String url,
            String module, File file) {
        // The first context goes to ApiCallback; the second is the one used for saving preferences
        // and for the retry.
        super(context);
        this.callback = callback;
        this.context = ctx;
        this.url = url;
        this.module = module;
        this.file = file;
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        callback.onError("上传失败，请重试");
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        try {
            String responseContent = ApiCallback.nullsToEmpty(response);
            JSONObject jsonObject = new JSONObject(responseContent);
            PrefsStore.saveQNImageToken(context, jsonObject.optString("data"));
            PrefsStore.saveQNImageTokenTime(context, System.currentTimeMillis());
            // The retry goes through uploadImage, so needsToken is checked again. A JSON error
            // before this line leaves the callback uncalled.
            ImageUploader.uploadImage(context, url, module, file, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}
