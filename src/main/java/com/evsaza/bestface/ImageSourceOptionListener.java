/*
 * Acts on the image source action sheet: item 0 opens the camera, item 1 the gallery. Each opens
 * only if PermissionManager already reports the matching permission code, 100 or 104. Otherwise
 * the activity is registered as the permission callback and the code is requested, leaving the
 * follow-up to that callback. Cancel does nothing.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.utils.PermissionManager;

class ImageSourceOptionListener implements ActionSheet.ActionSheetListener
{
    private final PublishProductActivity activity;

    ImageSourceOptionListener(PublishProductActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int actionIndex)
    {
        if (actionIndex == 0)
        {
            if (PermissionManager.getInstance().hasPermission(activity.context, 100))
            {
                activity.openCamera();
            }
            else
            {
                // The callback is registered before the request so the permission result reaches
                // this activity.
                PermissionManager.getInstance().setCallback(activity);
                PermissionManager.getInstance().requestPermission(activity, 100);
            }
        }
        else if (actionIndex == 1)
        {
            if (PermissionManager.getInstance().hasPermission(activity.context, 104))
            {
                activity.openGallery();
            }
            else
            {
                PermissionManager.getInstance().setCallback(activity);
                PermissionManager.getInstance().requestPermission(activity, 104);
            }
        }
    }

    @Override
    public void onCancel()
    {

    }
}
