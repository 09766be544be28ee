/*
 * Acts on the shop-logo action sheet. Item 0 opens the camera when permission 100 is already held;
 * otherwise it registers the activity for the permission result and requests it. Item 1 opens the
 * image picker with request code 2. Items 2 and 3 either reset the logo to the default or copy the
 * head-office logo. Every click first resets syncFlag and logoSyncMode to 0, so only the chosen
 * action sets them.
 */
package com.evsaza.bestface;

import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.GoodsDetail;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.file.FileUtils;

/**
 * 用于选择公司logo
 */
class ShopLogoPickListener implements ActionSheet.ActionSheetListener {
    final ModifyPersonalInfoShopActivity activity;
    final boolean allowCrop;
    final boolean allowDelete;
    
    ShopLogoPickListener(ModifyPersonalInfoShopActivity activity, final boolean allowCrop, final boolean allowDelete) {
        this.activity = activity;
        this.allowCrop = allowCrop;
        this.allowDelete = allowDelete;
    }
    
    @Override
    public void onItemClick(int index) {
        activity.syncFlag = 0;
        activity.logoSyncMode = 0;
        if (index == 0) {
            // 拍照
            if (PermissionManager.getInstance().hasPermission(activity.context, 100)) {
                activity.startCameraCapture();
            } else {
                // The activity is registered as the callback before the request so that it
                // receives the permission result.
                PermissionManager.getInstance().setCallback(activity);
                PermissionManager.getInstance().requestPermission(activity, 100);
            }
        } else if (index == 1) {
            // 相册
            Intent photoIntent = new Intent(Intent.ACTION_PICK, null);
            photoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(photoIntent, 2);
        } else if (index == 2) {
            // This condition comes down to allowDelete being true while allowCrop is false. In
            // that case item 2 resets the logo to the default; in every other case it copies the
            // head-office logo.
            if (!allowCrop && (allowCrop || allowDelete)) {
                activity.logoSyncMode = 1;
                activity.shopLogoUrl = "";
                activity.shopLogoImage.setImageResource(R.drawable.icon_default_shop_logo);
            } else {
                // Without a head-office logo URL, item 2 changes nothing beyond the flags reset
                // above.
                if (!TextUtils.isEmpty(activity.headOfficeLogoUrl)) {
                    activity.syncFlag = 1;
                    activity.shopLogoUrl = activity.headOfficeLogoUrl;
                    activity.shopLogoImage.setImageUrl(ServerConfig.toResourceUrl(
                            activity.headOfficeLogoUrl));
                    // When the head-office URL points to a local file, it is also kept as
                    // pendingLogo, holding the file's local path.
                    if(FileUtils.isLocalFile(activity.shopLogoUrl)){
                        activity.pendingLogo = new GoodsDetail.GoodImage();
                        activity.pendingLogo.url = FileUtils.toLocalPath(activity.shopLogoUrl);
                    }
                }
            }
        } else if (index == 3) {
            // Item 3 always clears the logo. logoSyncMode 1 lets the save reply write the empty
            // URL to the card.
            activity.logoSyncMode = 1;
            activity.shopLogoUrl = "";
            activity.shopLogoImage.setImageResource(R.drawable.icon_default_shop_logo);
        }
    }
    
    @Override
    public void onCancel() {
    }
}
