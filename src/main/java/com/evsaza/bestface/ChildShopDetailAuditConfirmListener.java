/*
 * Confirmation dialog handler for the freeze switch: every button dismisses the dialog, and button
 * 1 flips frozenSwitch to the opposite of its current state, which calls any checked-change
 * listener set on it.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class ChildShopDetailAuditConfirmListener implements DialogUtils.ButtonClickListener {

    final ChildShopDetailActivity activity;

    ChildShopDetailAuditConfirmListener(ChildShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int index) {
        dialog.dismiss();
        switch (index) {
            case 1:
                activity.frozenSwitch.setChecked(!activity.frozenSwitch.isChecked());
                break;
            default:
                break;
        }
    }
}
