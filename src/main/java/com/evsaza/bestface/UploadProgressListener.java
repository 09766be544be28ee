/*
 * Follows the image upload that comes before a product save. Each progress event settles the first
 * uploadItems entry that matches the file name and is still uploading. A success stores the full
 * resource URL and clears the failed flag; a failure sets it and calls retry. The loading text is
 * refreshed with the completed and total counts. At the end, an item still uploading stops the
 * flow with a toast; otherwise the product save starts. Once uploadInProgress is set, both
 * callbacks do nothing.
 */
package com.evsaza.bestface;

import android.widget.Toast;

import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.config.FileUploadUtil;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.photo.PhotoItem;

import java.util.ArrayList;

class UploadProgressListener implements FileUploadUtil.UploadProgressListener
{
    private final PublishProductActivity activity;

    UploadProgressListener(PublishProductActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onProgress(FileUploadUtil.UploadResult result, int completed, int total)
    {
        if (activity.uploadInProgress)
        {
            return;
        }

        String fullUrl = ServerConfig.toResourceUrl(result.getUrl());
        boolean success = result.isSuccess();
        ArrayList<PhotoItem> uploadItems = activity.uploadItems;

        for (int i = 0; i < uploadItems.size(); i++)
        {
            PhotoItem item = uploadItems.get(i);
            // Both checks must pass, and break stops at the first such item, so one event settles
            // at most one item.
            if (item.matchesName(result.getFileName()) && item.isUploading())
            {
                if (success)
                {
                    item.setUrl(fullUrl);
                    item.setFailed(false);
                }
                else
                {
                    item.setFailed(true);
                    // A retried item that is still uploading when onFinished runs makes the whole
                    // upload count as failed.
                    item.retry();
                }
                break;
            }
        }

        // The dialog text is refreshed on every event, even when no item matched.
        LoadingDialog.show(activity.uploadProgressText(completed, total));
    }

    @Override
    public void onFinished()
    {
        if (activity.uploadInProgress)
        {
            return;
        }

        // When an image is left without a server url, the loading dialog hides and a failure
        // toast shows. Otherwise the product is saved with saveOnSell.
        if (hasFailedUpload())
        {
            LoadingDialog.dismiss();
            Toast.makeText(activity, R.string.tip_upload_image_fail, Toast.LENGTH_SHORT).show();
        }
        else
        {
            LoadingDialog.show("正在上传商品信息");
            // saveOnSell was set before the upload started, for example to false by
            // DraftSaveDialogListener.
            activity.saveProduct(false, activity.saveOnSell);
        }
    }

    /**
     * Returns true at the first item still uploading; an empty list gives false, so the save goes
     * ahead.
     */
    private boolean hasFailedUpload()
    {
        for (PhotoItem item : activity.uploadItems)
        {
            if (item.isUploading())
            {
                return true;
            }
        }
        return false;
    }
}
