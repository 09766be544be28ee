/*
 * Closes the tip dialog when its button is tapped, going through the animated dismiss so the
 * dialog shrinks first.
 */
package com.evsaza.bestface.view;

import android.view.View;

class KnowButtonClickListener implements View.OnClickListener {

    final CustomTipDialog dialog;

    KnowButtonClickListener(CustomTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
