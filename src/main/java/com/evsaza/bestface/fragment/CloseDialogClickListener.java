/*
 * Click handler that only dismisses the dialog given at construction; the fragment uses it for the
 * close button of its photo dialog.
 */
package com.evsaza.bestface.fragment;

import android.app.Dialog;
import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {

    final ShopAuthFragment fragment;
    final Dialog dialog;

    CloseDialogClickListener(ShopAuthFragment mFragment, Dialog mDialog) {
        fragment = mFragment;
        dialog = mDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
