/*
 * Confirmation dialog handler for the dispatch switch: every button dismisses the dialog, and only
 * button 1 flips dispatchSwitch, which calls the checked-change listener the detail screen
 * attached to it.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class ChildShopDetailRecommendConfirmListener implements DialogUtils.ButtonClickListener {

    final ChildShopDetailActivity activity;

    ChildShopDetailRecommendConfirmListener(ChildShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int index) {
        dialog.dismiss();
        switch (index) {
            case 1:
                activity.dispatchSwitch.setChecked(!activity.dispatchSwitch.isChecked());
                break;
            default:
                break;
        }
    }
}
