/*
 * Handles the picture-source action sheet. Index 0 takes a camera photo, asking for the camera
 * permission first if it is missing. Index 1 opens the system image picker. Both results return
 * through the fragment's onActivityResult.
 */
package com.evsaza.bestface.fragment;

import android.content.Intent;
import android.provider.MediaStore;

import com.evsaza.bestface.view.dialog.ActionSheet.ActionSheetListener;
import com.evsaza.utils.PermissionManager;

final class PicSourceListener implements ActionSheetListener {
    final ShopAuthStep2Fragment shopFragment;
    PicSourceListener(ShopAuthStep2Fragment shopFragment) {
        this.shopFragment = shopFragment;
    }
    @Override
    public void onItemClick(int index) {
        if (index == 0) {
            // Without the permission, CameraPermissionCallback is registered before the request,
            // so a grant goes straight to takePhoto.
            if (PermissionManager.getInstance().hasPermission(shopFragment.getContext(),
                    100)) {
                shopFragment.takePhoto();
            } else {
                PermissionManager.getInstance().setCallback(
                        shopFragment.new CameraPermissionCallback());
                PermissionManager.getInstance().requestPermission(shopFragment.getActivity(),
                        100);
            }
        } else if (index == 1) {
            Intent pickImageIntent = new Intent("android.intent.action.PICK",
                    null);
            pickImageIntent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // Request code 2 is the code onActivityResult treats as a gallery pick.
            shopFragment.startActivityForResult(pickImageIntent, 2);
        }
    }
    @Override
    public void onCancel() {
    }
}
