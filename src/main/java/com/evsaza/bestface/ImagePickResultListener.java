/*
 * Handles the dialog shown after images are picked, holding the selected paths. Button 0
 * compresses each path through the activity and adds the resulting files to the grid chosen by
 * isDetailImage. Button 1 replaces the pending crop list with the paths and starts cropping. The
 * dialog is dismissed for every button.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.text.TextUtils;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.photo.PendingCropImage;
import com.evsaza.bestface.photo.PhotoItem;
import com.evsaza.utils.file.FileUtils;

import java.io.File;
import java.util.ArrayList;

class ImagePickResultListener implements DialogUtils.ButtonClickListener
{
    private final PublishProductActivity activity;
    private final boolean isDetailImage;
    /**
     * Raw list expected to hold path Strings; both loops cast its elements to String and throw
     * ClassCastException on anything else.
     */
    private final ArrayList selectedPaths;

    ImagePickResultListener(PublishProductActivity activity, boolean isDetailImage, ArrayList selectedPaths)
    {
        this.activity = activity;
        this.isDetailImage = isDetailImage;
        this.selectedPaths = selectedPaths;
    }

    @Override
    public void onButtonClick(Dialog dialog, int button)
    {
        dialog.dismiss();
        ArrayList<PendingCropImage> targetImages;
        if (isDetailImage)
        {
            targetImages = activity.pendingMain;
        }
        else
        {
            targetImages = activity.pendingOther;
        }

        if (button == 0)
        {
            for (int i = 0; i < selectedPaths.size(); i++)
            {
                String path = (String) selectedPaths.get(i);
                File file = activity.compressImageFile(path);
                // The returned file's path is read without a null check, so compressImageFile must
                // return a file here.
                activity.gridFor(isDetailImage).addImageItem(new PhotoItem(FileUtils.toFileUrl(file.getPath())));
            }
        }

        if (button == 1)
        {
            // Unlike the camera flow, which appends a single item, the list is cleared first so
            // only the current selection is cropped.
            targetImages.clear();
            for (String path : (ArrayList<String>) selectedPaths)
            {
                // TextUtils.isEmpty is true for both null and "", so such entries are skipped.
                if (!TextUtils.isEmpty(path))
                {
                    PendingCropImage item = new PendingCropImage(path);
                    targetImages.add(item);
                    item.prepare();
                }
            }

            activity.cropNextPending(isDetailImage);
        }
    }
}
