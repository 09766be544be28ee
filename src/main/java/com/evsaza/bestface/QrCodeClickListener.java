/*
 * Click handler in the QR code dialog. With permission code 105 granted it calls the activity's
 * isAppInForeground. Otherwise it registers the activity as the permission callback and requests
 * that permission.
 */
package com.evsaza.bestface;

import android.view.View;

import com.evsaza.utils.PermissionManager;

class QrCodeClickListener implements View.OnClickListener {
    final ShareMenuItemListener owner;

    QrCodeClickListener(ShareMenuItemListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (PermissionManager.getInstance().hasPermission(owner.activity.context, 105)) {
            owner.activity.isAppInForeground();
        } else {
            PermissionManager.getInstance().setCallback(owner.activity);
            PermissionManager.getInstance().requestPermission(owner.activity, 105);
        }
    }
}
