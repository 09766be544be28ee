package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.utils.image.ImageSaver;

import java.io.File;

/**
 * The "crop the picture?" question: button 1 crops currentImagePath, button 0 saves and shows it
 * as picked.
 */
class IdAuthImageDialogListener implements DialogUtils.ButtonClickListener {

    final IdAuthenticationStep1Activity activity;

    IdAuthImageDialogListener(IdAuthenticationStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        dialog.dismiss();
        String path = activity.currentImagePath;
        if (which == 1) {
            activity.startCrop(path);
        } else {
            activity.saveAndShowImage(ImageSaver.readDegree(path),
                    ImageSaver.decodeFile(new File(path), 1280));
        }
    }
}
