/*
 * Completes SendAddressActivity after its map preview image has been uploaded. On success it
 * returns the address, its name, the uploaded image URL and the map centre's latitude and
 * longitude as the OK result, then finishes. On error it only closes the loading dialog. Both
 * paths do nothing once the activity's uploadThread is marked cancelled.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Intent;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.config.ImageUploader;

/**
 * 上传回调
 */
class SendAddressUploadCallback implements ImageUploader.UploadCallback {
    final SendAddressActivity activity;

    SendAddressUploadCallback(SendAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String url) {
        // The cancelled check keeps a late reply from closing the dialog or finishing the screen
        // after the upload was cancelled.
        if (!activity.uploadThread.cancelled) {
            LoadingDialog.dismiss();
            // The coordinates come from the map centre when the reply arrives, not from when the
            // upload started.
            MapStatus mapStatus = activity.baiduMap.getMapStatus();
            LatLng target = mapStatus.target;
            Intent intent = new Intent();
            intent.putExtra("extra_address", activity.address);
            intent.putExtra("extra_name", activity.addressName);
            intent.putExtra("extra_preview_img_url", url);
            intent.putExtra("extra_latitude", target.latitude);
            intent.putExtra("extra_longitude", target.longitude);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public void onError(String error) {
        if (!activity.uploadThread.cancelled) {
            // No message is shown for an upload error. Only the loading dialog closes.
            LoadingDialog.dismiss();
        }
    }
}
