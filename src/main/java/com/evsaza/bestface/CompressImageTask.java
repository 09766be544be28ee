/*
 * Starts cropping one pending image, passing 3 as the second argument for detail images and 9
 * otherwise. If cropImage throws any exception, the image goes through cropAndAddImage with its
 * file URI and the value 640. The queue then moves on to the next pending image, so a failure does
 * not stall it.
 */
package com.evsaza.bestface;

import android.net.Uri;

import com.evsaza.bestface.photo.PendingCropImage;

import java.io.File;

class CompressImageTask implements Runnable
{
    private final PublishProductActivity activity;
    private final PendingCropImage imageItem;
    private final boolean isDetailImage;

    CompressImageTask(PublishProductActivity activity, PendingCropImage imageItem, boolean isDetailImage)
    {
        this.activity = activity;
        this.imageItem = imageItem;
        this.isDetailImage = isDetailImage;
    }

    @Override
    public void run()
    {
        try
        {
            activity.cropImage(imageItem.path, isDetailImage ? 3 : 9);
        }
        catch (Exception e)
        {
            activity.cropAndAddImage(isDetailImage, Uri.fromFile(new File(imageItem.path)), 640);
            activity.cropNextPending(isDetailImage);
        }
    }
}
