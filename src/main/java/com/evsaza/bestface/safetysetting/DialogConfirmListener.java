/*
 * Closes the dialog whichever button is pressed. Only for button index 1 does it move the activity
 * to step 3 and redraw the step view.
 */
package com.evsaza.bestface.safetysetting;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

/**
 * 对话框按钮的监听器
 */
class DialogConfirmListener implements DialogUtils.ButtonClickListener {
    final SetPayPasswordAllNewActivity activity;

    DialogConfirmListener(SetPayPasswordAllNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int index) {
        dialog.dismiss();
        if (index == 1) {
            activity.step = 3;
            activity.refreshStepView();
        }

    }
}
