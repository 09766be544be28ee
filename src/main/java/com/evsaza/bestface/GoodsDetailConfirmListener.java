/*
 * Confirm dialog for removing a good. Button 0 closes the dialog. Button 1 sends the removal
 * request for the current good and leaves the dialog open, for GoodsDetailStatusCallback to close
 * on success.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.service.GoodApi;

class GoodsDetailConfirmListener implements DialogUtils.ButtonClickListener {

    final GoodsDetailActivity activity;

    GoodsDetailConfirmListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        if (which == 0)
            dialog.dismiss();
        else if (which == 1) {
            // The callback keeps this listener and the dialog, so it can reach the activity and
            // dismiss the dialog when the reply arrives.
            GoodsDetailStatusCallback callback = new GoodsDetailStatusCallback(this,
                    activity, dialog);
            GoodApi.removeGood("" + activity.goods.getId(), callback);
        }
    }
}
