/*
 * Handles the choice made in the dialog shown after a camera photo is taken. Button 0 re-encodes
 * the photo into a new timestamped JPEG, passing the rotation from ImageSaver.readDegree to
 * saveBitmap, and adds that file's URL to the grid chosen by isDetailImage. Button 1 queues the
 * original photo for cropping and asks the activity to crop the next pending image. Any other
 * button only closes the dialog.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.photo.PendingCropImage;
import com.evsaza.bestface.photo.PhotoItem;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;

import java.io.File;
import java.util.ArrayList;

class CameraPhotoResultListener implements DialogUtils.ButtonClickListener
{
    private final PublishProductActivity activity;
    private final File photoFile;
    /**
     * Selects both the grid through gridFor and the pending list: true picks pendingMain, false
     * picks pendingOther.
     */
    private final boolean isDetailImage;

    CameraPhotoResultListener(PublishProductActivity activity, File photoFile, boolean isDetailImage)
    {
        this.activity = activity;
        this.photoFile = photoFile;
        this.isDetailImage = isDetailImage;
    }

    @Override
    public void onButtonClick(Dialog dialog, int button)
    {
        dialog.dismiss();
        if (button == 0)
        {
            int rotate = ImageSaver.readDegree(photoFile.getPath());
            Bitmap bitmap = ImageSaver.decodeFile(photoFile, 1200);
            final File file = new File(FileUtils.getSubDir(activity.getApplicationContext(), "lp_product_images"), "product_images_" + System.currentTimeMillis() + ".jpg");
            ImageSaver.saveBitmap(bitmap, 70, 1000, rotate, file);

            // Only the saved file is used afterwards, so the decoded bitmap is released here; a
            // null result from decodeFile skips the recycle.
            if (bitmap != null && !bitmap.isRecycled())
            {
                bitmap.recycle();
            }

            activity.gridFor(isDetailImage).addImageItem(new PhotoItem(FileUtils.toFileUrl(file.getPath())));
        }

        if (button == 1)
        {
            ArrayList<PendingCropImage> targetImages;
            if (isDetailImage)
            {
                targetImages = activity.pendingMain;
            }
            else
            {
                targetImages = activity.pendingOther;
            }

            String path = photoFile.getPath();
            // An empty path is not queued, but cropNextPending still runs afterwards.
            if (!TextUtils.isEmpty(path))
            {
                PendingCropImage item = new PendingCropImage(path);
                targetImages.add(item);
                // prepare() runs after the item is already in the pending list.
                item.prepare();
            }

            activity.cropNextPending(isDetailImage);
        }
    }
}
