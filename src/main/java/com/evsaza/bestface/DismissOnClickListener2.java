/*
 * Click listener that dismisses the dialog it was built with, whatever view was clicked.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.view.View;

class DismissOnClickListener2 implements View.OnClickListener
{
    private final PublishProductActivity activity;
    private final Dialog dialog;

    DismissOnClickListener2(PublishProductActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
