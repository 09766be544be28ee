package com.evsaza.bestface;

import android.app.Dialog;
import android.text.TextUtils;

import com.evsaza.bestface.cleantask.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The submit confirmation. Button 1 uploads the newly picked sides and then submits; with no new
 * pick, the photos the screen was opened with are submitted as they are.
 */
class IdAuthDialogConfirmListener implements DialogUtils.ButtonClickListener {

    final IdAuthenticationStep1Activity activity;

    IdAuthDialogConfirmListener(IdAuthenticationStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        dialog.dismiss();
        if (which != 1) {
            return;
        }
        activity.imagePaths = new ArrayList<String>();
        List<String> paths = new ArrayList<String>();
        if (!TextUtils.isEmpty(activity.frontImagePath)) {
            paths.add(activity.frontImagePath);
        }
        if (!TextUtils.isEmpty(activity.backImagePath)) {
            paths.add(activity.backImagePath);
        }
        if (paths.isEmpty()) {
            activity.imagePaths.add(activity.photoUrl);
            activity.imagePaths.add(activity.photoBackUrl);
            activity.isAppInForeground();
        } else {
            activity.uploadImages(paths);
        }
    }
}
