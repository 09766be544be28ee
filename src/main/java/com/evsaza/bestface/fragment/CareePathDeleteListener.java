/*
 * Confirms a deletion from a dialog. The dialog is always dismissed, and only which == 1 asks the
 * fragment to delete the career entry.
 */
package com.evsaza.bestface.fragment;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class CareePathDeleteListener implements DialogUtils.ButtonClickListener {
    private final EditCareePathFragment fragment;

    CareePathDeleteListener(EditCareePathFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        dialog.dismiss();
        if (which == 1)
            fragment.deleteCareerPath();
    }
}
