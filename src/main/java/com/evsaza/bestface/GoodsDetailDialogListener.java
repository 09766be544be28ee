/*
 * Confirm dialog for changing a good's shelf state. Button 0 closes it. Button 1 calls setShelves
 * for the current good, and GoodsDetailAsyncCallback flips the state and closes the dialog on
 * success.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.service.GoodApi;

class GoodsDetailDialogListener implements DialogUtils.ButtonClickListener {

    final GoodsDetailActivity activity;

    GoodsDetailDialogListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        if (which == 0) {
            dialog.dismiss();
        } else if (which == 1) {
            GoodsDetailAsyncCallback callback = new GoodsDetailAsyncCallback(this,
                    activity, dialog);
            // The flag is false when goodsState is 1 and true when it is 3; for any other state no
            // request is sent and the dialog stays open.
            if (1 == activity.goodsState) {
                GoodApi.setShelves(new String[] { "" + activity.goods.getId() },
                        false, callback);
            } else if (3 == activity.goodsState) {
                GoodApi.setShelves(new String[] { "" + activity.goods.getId() },
                        true, callback);
            }
        }
    }
}
