/*
 * Take-photo button of the fragment's photo dialog: it starts the camera if permission 100 is
 * already held, otherwise registers a PermissionResultListener on the shared PermissionManager and
 * requests it, so takePhoto runs once granted.
 */
package com.evsaza.bestface.fragment;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.evsaza.utils.PermissionManager;

class TakePhotoClickListener implements View.OnClickListener {

    final ShopAuthFragment fragment;
    final Dialog dialog;

    TakePhotoClickListener(ShopAuthFragment mFragment, Dialog mDialog) {
        fragment = mFragment;
        dialog = mDialog;
    }

    @Override
    public void onClick(View view) {
        // 动态权限申请（拍照）
        if (PermissionManager.getInstance().hasPermission((Context) fragment.getActivity(), 100)) {
            fragment.takePhoto();
        } else {
            PermissionManager.getInstance().setCallback(fragment.new PermissionResultListener());
            PermissionManager.getInstance().requestPermission(fragment.getActivity(), 100);
        }
        // The dialog closes in both cases.
        dialog.dismiss();
    }

}
