/*
 * Click handler that only closes the dialog it was built with; any dismiss listener set on that
 * dialog then runs as usual.
 */
package com.evsaza.bestface.usercard;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener{
    final UserCardFragment2 owner;
    final Dialog dialog;

    DismissDialogListener(UserCardFragment2 owner, Dialog dialog){
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
