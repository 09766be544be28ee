/*
 * Handles the delete confirmation dialog. Button 0 only closes it; button 1 sends a remove request
 * for the current product's id and leaves the dialog open for DeleteProductCallback to dismiss on
 * success.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.service.GoodApi;

class DeleteProductConfirmListener implements DialogUtils.ButtonClickListener
{
    /**
     * Package-visible so DeleteProductCallback can reach the activity through this listener.
     */
    final PublishProductActivity activity;

    DeleteProductConfirmListener(PublishProductActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int button)
    {
        if (button == 0) // no
        {
            dialog.dismiss();
        }
        else if (button == 1) // yes
        {
            DeleteProductCallback callback = new DeleteProductCallback(this, activity.context, dialog);
            GoodApi.removeGood("" + activity.productModel.getGoodId(), callback);
        }
    }
}
