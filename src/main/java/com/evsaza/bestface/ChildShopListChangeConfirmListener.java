/*
 * Confirmation dialog handler for replacing a branch. It keeps the list position, the chosen
 * ShopBase and an id from when it was created, and dismisses the dialog on any button. Only for
 * button 1 does it pass those three values to replaceProvider.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.model.ShopBase;

class ChildShopListChangeConfirmListener implements DialogUtils.ButtonClickListener {

    final ChildShopListActivity activity;
    final int position;
    final ShopBase item;
    final long id;

    ChildShopListChangeConfirmListener(ChildShopListActivity activity, int position, ShopBase item, long id) {
        this.activity = activity;
        this.position = position;
        this.item = item;
        this.id = id;
    }

    @Override
    public void onButtonClick(Dialog dialog, int index) {
        dialog.dismiss();
        switch (index) {
            case 1:
                activity.replaceProvider(position, item, id);
                break;
            default:
                break;
        }
    }
}
