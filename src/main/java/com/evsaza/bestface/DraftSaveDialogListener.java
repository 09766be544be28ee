/*
 * Handles the draft-save dialog: every button closes it, and button 1 uploads the product with
 * dockType 3 and saveOnSell off.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class DraftSaveDialogListener implements DialogUtils.ButtonClickListener
{
    private final PublishProductActivity activity;

    DraftSaveDialogListener(PublishProductActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int button)
    {
        dialog.dismiss();
        if (button == 1)
        {
            // Set before uploadProduct so a successful save of a new product takes
            // PublishProductSaveCallback's quiet finish path, with no toast or navigation.
            activity.submitting = true;
            activity.dockType = 3;
            activity.saveOnSell = false;
            activity.uploadProduct(activity.saveOnSell);
        }
    }
}
